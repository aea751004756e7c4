package app.chess;

/**
 * Looks classes up by name for the callers that reach the ad manager by reflection.
 */
public final class ReflectHelper {
	private ReflectHelper() {
	}

	public static Class<?> forName(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}

	public static Class<?> loadClass(String name) throws ClassNotFoundException {
		return ReflectHelper.class.getClassLoader().loadClass(name);
	}
}
