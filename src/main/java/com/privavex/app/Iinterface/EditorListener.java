/*
 * Generic callback that hands one item of type T to delete.
 */
package com.privavex.app.Iinterface;

public interface EditorListener<T> {

	public void delete(T t);
}
