/*
 * Stand-in for PowerPreference's MapStructure (see PowerPreference): the map, key and value
 * classes that a stored map is read back as.
 */
package com.preference;

public class MapStructure {
    final Class<?> mapClass;
    final Class<?> keyClass;
    final Class<?> valueClass;

    private MapStructure(Class<?> mapClass, Class<?> keyClass, Class<?> valueClass) {
        this.mapClass = mapClass;
        this.keyClass = keyClass;
        this.valueClass = valueClass;
    }

    public static MapStructure create(Class<?> mapClass, Class<?> keyClass, Class<?> valueClass) {
        return new MapStructure(mapClass, keyClass, valueClass);
    }
}
