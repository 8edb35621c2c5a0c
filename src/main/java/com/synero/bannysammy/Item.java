/*
 * Java handle to one native integer slot: get and set pass the stored pointer to native accessors.
 * The static Gem, Life, Bird and Hammer fields hold the instances.
 */
package com.synero.bannysammy;

import android.util.Log;

public class Item
{
	private final long pointer;

	Item(long pointer)
	{
		Log.d("Item", String.format("constructor: pointer = %d", pointer));
		this.pointer = pointer;
	}

	public int get()
	{
		return get(pointer);
	}

	public void set(int value)
	{
		set(pointer, value);
	}

	private native int get(long pointer);

	private native void set(long pointer, int value);

	public static Item Gem;

	public static Item Life;

	public static Item Bird;

	public static Item Hammer;
}
