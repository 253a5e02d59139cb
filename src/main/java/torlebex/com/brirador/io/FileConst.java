/*
 * Builds the paths of the data, option and help files under a Data folder of the working
 * directory.
 */
package torlebex.com.brirador.io;

public class FileConst {

	/**
	 * Read once when the class loads, so later changes to the user.dir property do not move any of
	 * these paths.
	 */
	private static String userdir = System.getProperty("user.dir");
	public static String MOTIFSFILEPATH = userdir+"//Data//motifs.xml";
	public static String FEATURESFILEPATH = userdir+"//Data//FeatureQualifier.xml";
	public static String FEATURESBACKFILEPATH = userdir+"//Data//FeatureQualifier.data";
	public static String ENZYMESFILEPATH =  userdir+"//Data//enzymes.xml";
	public static String ENZYMESBACKFILEPATH =  userdir+"//Data//enzymes.data";
	public static String TRANSLATIONFILEPATH =  userdir+"//Data//TranslationTables.xml";
    public static String PROGRAMOPTION = userdir+"//Data//ProgramOption.xml";
    public static String HELP = userdir+"//SCHelp";
}
