/*
 * Declares a settable value with change notification: float, int or indexed values, overall and
 * per-index bounds, reset and clear.
 */
package unnamed;

public interface ValueSetter {
	
	void setOnChangeListener(ValueChangeListener listener);
	
	boolean isSet();
	boolean setFloatValue(float value);
	boolean setIntValue(int value);
	boolean setIndexedValue(int index, float value);
	
	boolean setMax(float max);
	boolean setMin(float min);

	boolean setIndexedMax(int index, float max);
	boolean setIndexedMin(int index, float min);
	
	boolean reset();
	boolean clear();
	
}
