/*
 * Writes an object's annotated fields to a Parcel by reflection, in the order that ParcelHelper
 * returns them. A ParcelContext is shared with nested objects, so an object already written is
 * stored as a back-reference instead of being written again. Nested SmartParcelable fields recurse
 * through ParcelHelper.writeParcelable, collection fields go through ParcelHelper.writeCollection,
 * and other values use Parcel's own writers. ParcelHelper.readFields reads the same layout back.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;

import com.drabedex.android.app.BaseFragmentChanger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import errors.ParcelException;

import parcelstate.ParcelContext;

import smartparcel.AnnotatedCreator;
import smartparcel.ParcelProperty;

public class BaseParcelable implements SmartParcelable
{
  public static final AnnotatedCreator CREATOR = new AnnotatedCreator(null, ParcelProperty.class);

  /**
   * True only for BaseFragmentChanger.PendingFragment instances unless a subclass overrides it;
   * pending objects are written without their class name.
   */
  public boolean isPending()
  {
    return this instanceof BaseFragmentChanger.PendingFragment;
  }

  @Override
  public final int describeContents()
  {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags)
  {
    writeFields(out, null);
  }

  @Override
	public final void writeFields(Parcel out, ParcelContext context)
  {
    if (!isPending())
    {
      out.writeString(getClass().getName());
    }
    Class<?> clazz = getClass();
    try
    {
      if (context == null)
      {
        // The outermost call creates the context and nested calls pass theirs on, so
        // back-reference indexes stay valid across the whole tree.
        context = new ParcelContext();
      }
      ParcelHelper.ParcelableClassInfo classInfo = ParcelHelper.getClassInfo(clazz);
      ((ArrayList) context.objects).add(this);
      for (ParcelHelper.ParcelableFieldInfo fieldInfo : classInfo.getParcelFields2(ParcelProperty.class))
      {
        try
        {
          Field field = fieldInfo.field;
          if (!field.isAccessible())
          {
            field.setAccessible(true);
          }
          Object value = field.get(this);

          if (fieldInfo.isParcelable)
          {
            // 103: null, 101: index of an already written object, 100: value follows
            if (value == null)
            {
              out.writeInt(103);
            }
            else
            {
              // Example: with this object at index 0, a child whose field refers back to it writes
              // 101 and then 0.
              int index = ((ArrayList) context.objects).indexOf(value);
              if (index != -1)
              {
                out.writeInt(101);
                out.writeInt(index);
              }
              else
              {
                out.writeInt(100);
                // For an interface-typed field, the concrete class name is written so that the
                // reader can find that class's CREATOR.
                if (fieldInfo.isInterfaceType)
                {
                  out.writeString(value.getClass().getName());
                }
                ParcelHelper.writeParcelable(out, (SmartParcelable) value, context);
              }
            }
          }
          else
          {
            Class<?> fieldType = fieldInfo.fieldType;
            if (fieldType == String.class)
            {
              out.writeString((String) value);
            }
            else if (fieldType == int.class)
            {
              out.writeInt(value != null ? (Integer) value : 0);
            }
            else if (fieldType == long.class)
            {
              out.writeLong(value != null ? (Long) value : 0L);
            }
            else if (fieldType == double.class)
            {
              out.writeDouble(value != null ? (Double) value : 0.0);
            }
            else if (fieldType == float.class)
            {
              out.writeFloat(value != null ? (Float) value : 0.0F);
            }
            else if (fieldInfo.isCollection)
            {
              ParcelHelper.writeCollection(out, (Collection) value, context);
            }
            else
            {
              // A non-list collection held in a field whose declared type is not a collection is
              // copied to an ArrayList, so writeValue writes it as a list.
              if (value instanceof Collection && !(value instanceof List))
              {
                value = new ArrayList<>((Collection) value);
              }
              out.writeValue(value);
            }
          }
        }
        catch (Exception e)
        {
          throw new ParcelException("Can't write field = " + fieldInfo.name, e);
        }
      }
    }
    catch (Exception e)
    {
      throw new ParcelException("Can't create parcel from " + clazz.getName(), e);
    }
  }
}
