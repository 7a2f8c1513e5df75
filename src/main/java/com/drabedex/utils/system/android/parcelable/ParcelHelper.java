/*
 * Holds the reflection data and helpers that both directions of the field-based parcel format use.
 * getClassInfo caches one ParcelableClassInfo per class, and its sorted field list fixes the order
 * in which BaseParcelable.writeFields writes and readFields reads. A collection starts with a size
 * header of -1 for null or 0 for empty; otherwise the size and the first item's class name follow,
 * then the items, either as nested objects or as a plain Parcel list. A ParcelContext carries the
 * class loader and the list of objects already handled, and back-reference indexes point into that
 * list.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import errors.ParcelException;

import parcelstate.ParcelContext;

import smartparcel.SmartCreator;

public final class ParcelHelper
{
  /**
   * Shared, unbounded cache, so each class's field list and creator are worked out once.
   */
  public static final HashMap<Class<?>, ParcelableClassInfo> classInfoCache = new HashMap<>();

  public static ParcelableClassInfo getClassInfo(Class<?> clazz)
  {
    ParcelableClassInfo classInfo;
    if (classInfoCache.containsKey(clazz))
    {
      classInfo = classInfoCache.get(clazz);
    }
    else
    {
      classInfo = new ParcelableClassInfo(clazz);
      classInfoCache.put(clazz, classInfo);
    }
    return classInfo;
  }

  //region Writing fields and values

  public static void writeParcelable(Parcel out, SmartParcelable value, ParcelContext context)
  {
    try
    {
      // Any failure inside the nested write is wrapped together with the value's string form.
      value.writeFields(out, context);
    }
    catch (Exception e)
    {
      throw new ParcelException("Can't writeBaseParcelable = " + value, e);
    }
  }


  public static void writeCollection(Parcel out, Collection<?> objCollection, ParcelContext context)
  {
    if (objCollection == null)
    {
      out.writeInt(-1);
    }
    else if (objCollection.isEmpty())
    {
      out.writeInt(0);
    }
    else
    {
      ArrayList objList = new ArrayList<>(objCollection);
      out.writeInt(objCollection.size());
      // Only the first item's class is recorded, and it decides the format for every item: if the
      // first item is a SmartParcelable, each item is written through writeFields with no class
      // name of its own.
      Class<?> itemClass = objList.get(0).getClass();
      out.writeString(itemClass.getName());

      boolean isParcelable = SmartParcelable.class.isAssignableFrom(itemClass);
      if (isParcelable)
      {
        for (Object item : objList)
        {
          writeParcelable(out, (SmartParcelable) item, context);
        }
      }
      else
      {
        // Non-parcelable items go through Parcel.writeList, which writes its own length and a type
        // tag for each value.
        out.writeList(objList);
      }
    }
  }

  //endregion

  //region Reading fields and values

  public static ArrayList readArrayList(Parcel in, ParcelContext context) throws ClassNotFoundException
  {
    int size = in.readInt();
    // The -1 and 0 headers mirror writeCollection; an empty list has no class name after it, so
    // reading stops after the size.
    if (size == -1)
    {
      return null;
    }
    else if (size == 0)
    {
      return new ArrayList();
    }

    String clazzName = in.readString();
    // The context's class loader loads the item class named by the writer.
    ClassLoader loader = (ClassLoader) context.classLoader;
    Class clazz = loader.loadClass(clazzName);
    ParcelableClassInfo classInfo = getClassInfo(clazz);

    if (SmartParcelable.class.isAssignableFrom(clazz))
    {
      ArrayList collection = new ArrayList(size);
      for (int i = 0; i < size; i++)
      {
        // Each item is read by the CREATOR of the recorded class, in the order the items were
        // written.
        Object obj = readCreatorObject(in, classInfo, context);
        collection.add(obj);
      }
      return collection;
    }
    else
    {
      // Parcel.readArrayList reads back the list that writeList wrote, including its own length.
      return in.readArrayList(loader);
    }
  }


  public static void readFields(SmartParcelable parcelable, Parcel in, ParcelContext context, Class<? extends Annotation>... annotationClasses)
  {
    ((ArrayList) context.objects).add(parcelable);
    Class<?> clazz = parcelable.getClass();
    ParcelableClassInfo clazzInfo = getClassInfo(clazz);
    for (ParcelableFieldInfo fieldInfo : clazzInfo.getParcelFields2(annotationClasses))
    {
      try
      {
        boolean isAccessible = fieldInfo.field.isAccessible();
        Field field = fieldInfo.field;
        if (!isAccessible)
        {
          field.setAccessible(true);
        }

        boolean isParcelable = fieldInfo.isParcelable;
        ClassLoader loader = (ClassLoader) context.classLoader;
        Class fieldType = fieldInfo.fieldType;

        if (isParcelable)
        {
          int valueMode = in.readInt();
          // Any marker other than 103 or 101 falls through to reading a new value, which for
          // interface types starts with the concrete class name.
          if (valueMode == 103)
          {
            field.set(parcelable, null);
          }
          else if (valueMode == 101)
          {
            int index = in.readInt();
            field.set(parcelable, ((ArrayList) context.objects).get(index));
          }
          else if (fieldInfo.isInterfaceType)
          {
            String value = in.readString();
            Class<?> readClass = loader.loadClass(value);
            ParcelableClassInfo readClassInfo = getClassInfo(readClass);
            Object readedValue = readCreatorObject(in, readClassInfo, context);
            field.set(parcelable, readedValue);
          }
          else
          {
            // The field type's class info is looked up once and kept on the field info for later
            // reads.
            if (fieldInfo.classInfo == null)
            {
              fieldInfo.classInfo = getClassInfo(fieldType);
            }
            Object readValue = readCreatorObject(in, fieldInfo.classInfo, context);
            field.set(parcelable, readValue);
          }
        }
        else
        {
          Object value = null;

          // Each branch reads the same type the writer wrote for that declared field type, so the
          // order and the types must match exactly.
          if (fieldType == String.class)
          {
            value = in.readString();
          }
          else if (fieldType == int.class)
          {
            value = in.readInt();
          }
          else if (fieldType == long.class)
          {
            value = in.readLong();
          }
          else if (fieldType == double.class)
          {
            value = in.readDouble();
          }
          else if (fieldType == float.class)
          {
            value = in.readFloat();
          }
          else
          {
            if (fieldInfo.isCollection)
            {
              value = readArrayList(in, context);
              // A set or other non-list field gets the items in a collection of its own type.
              if (value != null && !fieldType.isInstance(value))
              {
                // Example: a field declared as Set<String> receives an ArrayList, which is not a
                // Set; as an interface that is not a SortedSet it gets a LinkedHashSet, while a
                // concrete type such as HashSet is built with its no-argument constructor.
                Collection items = !fieldType.isInterface() ? (Collection) fieldType.newInstance()
                    : SortedSet.class.isAssignableFrom(fieldType) ? new TreeSet()
                    : Set.class.isAssignableFrom(fieldType) ? new LinkedHashSet() : new ArrayDeque();
                items.addAll((Collection) value);
                value = items;
              }
            }
            else
            {
              // Other values use Parcel.readValue, matching writeValue on the write side.
              value = in.readValue(loader);
            }
          }

          field.set(parcelable, value);
        }
      }
      catch (Exception e)
      {
        throw new ParcelException("Can't read field \"" + fieldInfo.name + "\" from parcel", e);
      }
    }
  }

  public static SmartParcelable readCreatorObject(Parcel in, ParcelableClassInfo classInfo, ParcelContext context)
  {
    Class<?> clazz = classInfo.clazz;
    SmartCreator creator;
    try
    {
      // The CREATOR comes from the public static field by reflection, which getField also finds on
      // a superclass, and it is cached on the class info.
      if (classInfo.creator == null)
      {
        classInfo.creator = (SmartCreator) clazz.getField("CREATOR").get(null);
      }
      creator = classInfo.creator;
    }
    catch (Exception e)
    {
      throw new ParcelException("No CREATOR in " + clazz.getName(), e);
    }

    return creator.createFromParcel(in, context);
  }

  //endregion

  //region Helper classes

  public static final class ParcelableClassInfo
  {
    public final Class<?> clazz;
    public ArrayList<ParcelableFieldInfo> parcelFields;
    public SmartCreator creator;


    public ParcelableClassInfo(Class<?> clazz)
    {
      this.clazz = clazz;
      if (clazz.isInterface())
      {

      }
    }


    /**
     * Fields are gathered once per class, under a lock, using the first call's annotations; later
     * calls return the cached list whatever annotations they pass.
     */
    public final List<ParcelableFieldInfo> getParcelFields2(Class<? extends Annotation>... annotationClasses)
    {
      synchronized (this)
      {
        if (parcelFields == null)
        {
          // An empty annotation list is rejected only on the first call, when the list is built.
          if (annotationClasses == null || annotationClasses.length == 0)
          {
            throw new ParcelException("getParcelFields() - AnnotationClasses can't by empty");
          }

          ArrayList<ParcelableFieldInfo> fieldList = new ArrayList<>();
          Class clazzT = clazz;

          // Walks up the superclass chain so that inherited annotated fields are included.
          while (clazzT != null)
          {
            for (Field field : clazzT.getDeclaredFields())
            {
              for (Class<? extends Annotation> annotationClass : annotationClasses)
              {
                if (field.getAnnotation(annotationClass) != null)
                {
                  fieldList.add(new ParcelableFieldInfo(field));
                  break;
                }
              }
            }

            clazzT = clazzT.getSuperclass();
          }
          // Sorting by field name gives the reader and the writer the same order, however
          // getDeclaredFields orders the fields.
          Collections.sort(fieldList);
          parcelFields = fieldList;
        }
        return parcelFields;
      }
    }
  }

  /**
   * Records per-field facts that pick the write and read branch; classInfo is filled lazily by
   * readFields.
   */
  public static final class ParcelableFieldInfo implements Comparable
  {
    public final Field field;
    public final String name;
    public final Class<?> fieldType;
    public final boolean isCollection;
    public final boolean isParcelable;
    public final boolean isInterfaceType;
    public ParcelableClassInfo classInfo;


    public ParcelableFieldInfo(Field field)
    {
      this.field = field;
      this.fieldType = field.getType();
      this.isCollection = Collection.class.isAssignableFrom(fieldType);
      this.isParcelable = SmartParcelable.class.isAssignableFrom(fieldType);
      this.name = field.getName();
      this.isInterfaceType = fieldType.isInterface();
    }


    @Override
    public final int compareTo(Object another)
    {
      ParcelableFieldInfo otherInfo = (ParcelableFieldInfo) another;
      return name.compareTo(otherInfo.name);
    }

    @Override
    public final String toString()
    {
      return "FieldInfo{field=" + field.getName() + ", isBaseParcelable=" + isParcelable + ", isCollection=" + isCollection + "}";
    }
  }


  //endregion
}
