package unnamed;

import java.io.File;

/**
 * Where the program keeps its files.
 */
public final class AppPaths {
	/** The system property unnamed.base, or the working directory, ending in a separator. */
	public static final String baseDirectory = System.getProperty("unnamed.base", System.getProperty("user.dir"))
			+ File.separator;

	private AppPaths() {
	}
}
