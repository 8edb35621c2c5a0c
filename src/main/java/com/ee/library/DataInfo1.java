/*
 * Reads and writes one native value, passing the extra arguments fixed at construction with every
 * call; without extras an empty array is sent.
 */
package com.ee.library;

public class DataInfo1<DataType> extends DataInfo {
    
    private final Object[] objects;
    
    public DataInfo1(long pointer) {
        super(pointer);
        
        objects = new Object[0];
    }
    
    public DataInfo1(long pointer, Object... objects) {
        super(pointer);
        
        this.objects = objects;
    }
    
    public void set(DataType x) {
        
        // The new value goes at index 0 and the stored arguments follow, so with objects {a, b}
        // the native set receives {x, a, b}.
        Object[] newObjects = new Object[objects.length+1];
        newObjects[0] = x;
        System.arraycopy(objects, 0, newObjects, 1, objects.length);

        
        set(pointer, newObjects);
    }
    
    public DataType get() {
        Object result = get(pointer, objects);
        
        @SuppressWarnings("unchecked")
        DataType ret = (DataType)result;
        
        return ret;
    }
    
}
