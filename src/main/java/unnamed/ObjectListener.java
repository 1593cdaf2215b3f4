/*
 * Declares registration of a single object event listener.
 */
package unnamed;

public interface ObjectListener {
	
	void addListener(ObjectEventListener listener);
	
}
