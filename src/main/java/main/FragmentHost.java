package main;

/** The activity that hosts the chime editor. */
public interface FragmentHost {
    void onFragmentResumed();
}
