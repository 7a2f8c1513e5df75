package app.main;

/** The activity that shows whether chimes are on or off. */
public interface ChimesStatusListener {
    void refreshChimesStatus();
}
