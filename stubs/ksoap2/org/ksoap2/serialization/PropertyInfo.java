// Stand-in for ksoap2's PropertyInfo: name and type of one property of a KvmSerializable
// (ksoap2 is not served by the registries).
package org.ksoap2.serialization;

import java.util.Vector;

public class PropertyInfo {
    public static final Class<?> STRING_CLASS = String.class;
    public static final Class<?> INTEGER_CLASS = Integer.class;
    public static final Class<?> BOOLEAN_CLASS = Boolean.class;
    public static final Class<?> VECTOR_CLASS = Vector.class;

    /** The element name the property is written under. */
    public String name;
    /** The declared type; the stand-in writes each value by its runtime class. */
    public Object type;
}
