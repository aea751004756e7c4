/*
 * Holds no state; the static method always returns Boolean.TRUE.
 */
package o;

/**
 * The ads switch that UIActivity asks by reflection.
 */
public final class \u012b {
	private \u012b() {
	}

	public static Boolean \u02ca() {
		return Boolean.TRUE;
	}
}
