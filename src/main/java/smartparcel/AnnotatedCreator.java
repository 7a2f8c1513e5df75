/*
 * Rebuilds SmartParcelable objects from a Parcel by reflection. createFromParcel creates an
 * instance of the configured type and reads a class-name header unless that instance reports
 * itself as pending. When the header names a different class, it switches to that class. It then
 * lets ParcelHelper fill the fields marked by the chosen annotations. The plain-Parcel and
 * ClassLoader overloads wrap their arguments in a new ParcelContext, so all three paths share one
 * reader.
 */
package smartparcel;

import android.os.Parcel;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.drabedex.utils.system.android.parcelable.ParcelHelper;
import com.drabedex.utils.system.android.parcelable.SmartParcelable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;

import errors.ParcelException;
import parcelstate.ParcelContext;

/** Reads what BaseParcelable.writeFields writes: the class-name header (unless pending), then the annotated fields. */
public class AnnotatedCreator implements SmartCreator<SmartParcelable> {
    public final Class<?> type;
    /**
     * These are the annotation types whose fields are read; the single-argument constructor uses
     * ParcelProperty alone.
     */
    public final Class<? extends Annotation>[] annotations;

    public AnnotatedCreator(Class<?> type) {
        this(type, ParcelProperty.class);
    }

    @SafeVarargs
    public AnnotatedCreator(Class<?> type, Class<? extends Annotation>... annotations) {
        this.type = type;
        this.annotations = annotations;
    }

    @Override
    public SmartParcelable createFromParcel(Parcel in, ParcelContext ctx) {
        try {
            // A null type means the class comes only from the header. A non-null type needs an
            // accessible no-argument constructor.
            SmartParcelable obj = type == null ? null : (SmartParcelable) type.newInstance();
            // A pending instance is read without a header. Reading one for it would shift every
            // field that follows.
            if (!(obj instanceof BaseParcelable && ((BaseParcelable) obj).isPending())) {
                String name = in.readString();
                // If the header names another class, or no type was given, that class is loaded
                // through the context's class loader. A parcel written by a subclass therefore
                // reads back as that subclass.
                if (obj == null || !name.equals(type.getName())) {
                    obj = (SmartParcelable) Class.forName(name, true, ctx.classLoader).newInstance();
                }
            }
            ParcelHelper.readFields(obj, in, ctx, annotations);
            return obj;
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, including a class named in the header that cannot be found,
            // becomes an unchecked ParcelException.
            throw new ParcelException("Can't create " + type, e);
        }
    }

    @Override
    public SmartParcelable createFromParcel(Parcel in) {
        return createFromParcel(in, new ParcelContext());
    }

    @Override
    public SmartParcelable createFromParcel(Parcel in, ClassLoader loader) {
        return createFromParcel(in, new ParcelContext(loader));
    }

    @Override
    public SmartParcelable[] newArray(int size) {
        // The array uses the configured type as its element type, or SmartParcelable when no type
        // is set.
        return (SmartParcelable[]) Array.newInstance(type == null ? SmartParcelable.class : type, size);
    }
}
