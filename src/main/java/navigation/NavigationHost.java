package navigation;

/** The activity that hosts the category screen. */
public interface NavigationHost {
    void onFragmentCreated();
}
