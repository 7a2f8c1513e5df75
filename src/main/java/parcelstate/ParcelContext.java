package parcelstate;

import java.util.ArrayList;

/** State shared by one parcel read or write: objects in order (for back references) and the class loader. */
public class ParcelContext {
    public final ArrayList<Object> objects = new ArrayList<>();
    public final ClassLoader classLoader;

    public ParcelContext() {
        this(null);
    }

    public ParcelContext(ClassLoader loader) {
        classLoader = loader != null ? loader : ParcelContext.class.getClassLoader();
    }
}
