/*
 * An ArrayList that writes itself through ParcelHelper.writeCollection and is rebuilt by its
 * CREATOR from ParcelHelper.readArrayList. Its items therefore follow the collection format: a
 * size header, the first item's class name, then the items.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collection;

import errors.ParcelException;

import parcelstate.ParcelContext;

import smartparcel.SmartCreator;

public class ParcelableArrayList<E> extends ArrayList<E> implements ParcelableCollection<E>
{
  public static final SmartCreator<ParcelableArrayList> CREATOR = new SmartCreator<ParcelableArrayList>()
  {
    public ParcelableArrayList create(Parcel in, ParcelContext context)
    {
      try
      {
        // The list that is read is copied into a new ParcelableArrayList; any failure is printed
        // and rethrown as a ParcelException.
        return new ParcelableArrayList(ParcelHelper.readArrayList(in, context));
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new ParcelException(e);
      }
    }

    @Override
    public final SmartParcelable createFromParcel(Parcel in, ParcelContext context)
    {
      return create(in, context);
    }

    // The plain Parcelable entry points start a fresh ParcelContext, using the given class loader
    // where one is passed.
    @Override
    public final ParcelableArrayList createFromParcel(Parcel in)
    {
      return create(in, new ParcelContext());
    }

    @Override
    public final ParcelableArrayList createFromParcel(Parcel in, ClassLoader loader)
    {
      return create(in, new ParcelContext(loader));
    }

    @Override
    public final ParcelableArrayList[] newArray(int size)
    {
      return new ParcelableArrayList[size];
    }
  };

  public ParcelableArrayList()
  {
  }

  public ParcelableArrayList(Collection<? extends E> collection)
  {
    super(collection);
  }

  @Override
  public final int describeContents()
  {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags)
  {
    // With no context passed, each BaseParcelable item that writeCollection writes creates a
    // ParcelContext of its own.
    writeFields(out, null);
  }

  @Override
	public final void writeFields(Parcel out, ParcelContext context)
  {
    ParcelHelper.writeCollection(out, this, context);
  }
}
