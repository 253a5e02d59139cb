package torlebex.com.brirador.event;

/**
 * ActionConst is the universal action command string in the program. The name of all
 * the strings start with "cmd.".
 */
public class ActionConst {

  // The string is the operation of setting the maximum characters of a line.
  public static final java.lang.String CMD_DECORATE_SETMAXCHAROFLINE =
    "cmd.decorate.setmaxcharofline";
  /**
   * The string is the operation of creating a new sequence.
   */
  public static final java.lang.String CMD_SEQUENCE_NEW =
    "cmd.sequence.new";

  // The string is the operation of open a file.
  public static final java.lang.String CMD_SEQUENCE_OPEN =
    "cmd.sequence.open";

  // The string is the operation of searching from NCBI.
  public static final java.lang.String CMD_SEARCH_FROM_NCBI =
    "cmd.search.from.ncbi";

  // The string is the operation of save a file.
  public static final java.lang.String CMD_SEQUENCE_SAVE =
    "cmd.sequence.save";

  // The string is the operation of save a file as another name.
  public static final java.lang.String CMD_SEQUENCE_SAVEAS =
    "cmd.sequence.saveas";

  // The string is the operation of select all items.
  public static final java.lang.String CMD_EDIT_SELECTALL =
    "cmd.edit.selectall";

  // The string is the operation of select an item.
  public static final java.lang.String CMD_EDIT_SELECTED =
    "cmd.edit.selected";

  /**
   * The string is the operation of inserting a sequence into the current one.
   */
  public static final java.lang.String CMD_EDIT_INSERTSEQUENCE =
    "cmd.edit.insertsequence";

  // The string is the operation of undo an operation before.
  public static final java.lang.String CMD_EDIT_UNDO = "cmd.edit.undo";

  // The string is the operation of redo an operation before.
  public static final java.lang.String CMD_EDIT_REDO = "cmd.edit.redo";

  // The string is the operation of setup undo.
  public static final java.lang.String CMD_EDIT_UNDOSETUP =
    "cmd.edit.undosetup";

  // The string is the operation of copying an item.
  public static final java.lang.String CMD_EDIT_COPY = "cmd.edit.copy";

  // The string is the operation of cutting an item.
  public static final java.lang.String CMD_EDIT_CUT = "cmd.edit.cut";

  // The string is the operation of pasting an item.
  public static final java.lang.String CMD_EDIT_PASTE = "cmd.edit.paste";

  // The string is the operation of deleting an item.
  public static final java.lang.String CMD_EDIT_DELETE = "cmd.edit.delete";

  // The string is the operation of editing features.
  public static final java.lang.String CMD_EDIT_FEATUREDATA =
    "cmd.edit.featuredata";

  // The string is the operation of editing enzymes.
  public static final java.lang.String CMD_EDIT_ENZYMELIBRARY =
    "cmd.edit.enzymelibrary";

  // The string is the operation of editing motifs.
  public static final java.lang.String CMD_EDIT_MOTIFLIBRARY =
    "cmd.edit.motiflibrary";

  // The string is the operation of program setup.
  public static final java.lang.String CMD_EDIT_PROGRAMOPTIONS =
    "cmd.edit.programoptions";

  // The string is the operation of page setup operation.
  public static final java.lang.String CMD_FILE_PAGESETUP =
    "cmd.file.pagesetup";

  // The string is the operation of print operation.
  public static final java.lang.String CMD_FILE_PRINT = "cmd.file.print";

  // The string is the operation of print preview.
  public static final java.lang.String CMD_FILE_PRINTPREVIEW =
    "cmd.file.printpreview";

  /**
   * The string is the operation of grouping sequence characters by threes.
   */
  public static final java.lang.String CMD_DECORATE_GROUPBYTHREES =
    "cmd.decorate.groupbythrees";

  /**
   * The value ends with a space, so any listener comparing action commands must use this constant
   * rather than retype the text, or equals() will never match.
   */
  public static final java.lang.String CMD_DECORATE_GROUPBYTENS =
    "cmd.decorate.groupbytens ";

  /**
   * The value reads "groupbany" rather than following the constant name, so handlers must compare
   * against this constant and not a string built from the name.
   */
  public static final java.lang.String CMD_DECORATE_GROUPBYANY =
    "cmd.decorate.groupbany";

  /**
   * The value ends with a space, so a retyped "cmd.decorate.groupcancel" without it would not
   * match this command.
   */
  public static final java.lang.String CMD_DECORATE_GROUPCANCEL =
    "cmd.decorate.groupcancel ";

  /**
   * The string is the operation of showing the complementary strand.
   */
  public static final java.lang.String CMD_DECORATE_COMPLEMENTARY =
    "cmd.decorate.complementary";

  /**
   * The string is the operation of setting the line length.
   */
  public static final java.lang.String CMD_DECORATE_LINELENGTH =
    "cmd.decorate.linelength";

  /**
   * The string is the operation of changing the font.
   */
  public static final java.lang.String CMD_DECORATE_FONT =
    "cmd.decorate.font";

  /**
   * The string is the operation of removing the font setting from the selected part.
   */
  public static final java.lang.String CMD_DECORATE_FONTREMOVESELECTED =
    "cmd.decorate.fontremoveselected";

  /**
   * The string is the operation of removing all font settings.
   */
  public static final java.lang.String CMD_DECORATE_FONTREMOVEALL =
    "cmd.decorate.fontremoveall";

  /**
   * The string is the operation of making text bold.
   */
  public static final java.lang.String CMD_DECORATE_FONTBOLD =
    "cmd.decorate.fontbold";

  /**
   * The string is the operation of making text italic; the value keeps the "itatic" spelling of
   * the name.
   */
  public static final java.lang.String CMD_DECORATE_FONTITATIC =
    "cmd.decorate.fontitatic";

  /**
   * The string is the operation of changing text to upper case.
   */
  public static final java.lang.String CMD_DECORATE_UPTOCASE =
    "cmd.decorate.uptocase";

  /**
   * The string is the operation of changing text to lower case.
   */
  public static final java.lang.String CMD_DECORATE_LOWTOCASE =
    "cmd.decorate.lowtocase";

  /**
   * The string is the operation of colouring text.
   */
  public static final java.lang.String CMD_DECORATE_COLORUP =
    "cmd.decorate.colorup";

  /**
   * The string is the operation of cancelling text attributes.
   */
  public static final java.lang.String CMD_DECORATE_CANCELATTRIBUTE =
    "cmd.decorate.cancelattribute";

  /**
   * The string is the operation of cancelling text colouring.
   */
  public static final java.lang.String CMD_DECORATE_CANCELCOLORUP =
    "cmd.decorate.cancelcolorup";

  /**
   * The string is the operation of setting the font colour.
   */
  public static final java.lang.String CMD_DECORATE_FONTCOLOR =
    "cmd.decorate.fontcolor";

  /**
   * The string is the operation of setting the text colour inside a shape.
   */
  public static final java.lang.String CMD_DECORATE_SHAPETEXTCOLOR =
    "cmd.decorate.shapetextcolor";

  /**
   * The string is the operation of setting the font background colour.
   */
  public static final java.lang.String CMD_DECORATE_FONTBACKCOLOR =
    "cmd.decorate.fontbackcolor";

  /**
   * The string is the operation of changing a shape.
   */
  public static final java.lang.String CMD_DECORATE_SHAPECHANGE =
    "cmd.decorate.shapechange";

  /**
   * The string is the operation of changing the fill of a shape.
   */
  public static final java.lang.String CMD_DECORATE_SHAPEPAINTCHANGE =
    "cmd.decorate.shapepaintchange";

  /**
   * The string is the operation of changing the line of a shape.
   */
  public static final java.lang.String CMD_DECORATE_SHAPELINECHANGE =
    "cmd.decorate.shapelinechange";

  /**
   * The string is the operation of drawing a shape.
   */
  public static final java.lang.String CMD_DECORATE_DRAWSHAPE =
    "cmd.decorate.drawshape";

  // The string is the operation of attaching motifs.
  public static final java.lang.String CMD_DECORATE_MOTIFDLGSHOW =
    "cmd.decorate.motifdlgshow";

  // The string is the operation of creating a new feature.
  public static final java.lang.String CMD_FEATURE_NEW =
    "cmd.feature.new";

  /**
   * Unlike the other commands, this value has no group segment and uses upper case, and action
   * command comparison is case-sensitive.
   */
  public static final java.lang.String CMD_RENAME =
      "cmd.RENAME";

  // The string is the operation of deleting a feature.
  public static final java.lang.String CMD_FEATURE_DELETE =
    "cmd.feature.delete";

  // The string is the operation of making a joint of features.
  public static final java.lang.String CMD_FEATURE_JOIN =
    "cmd.feature.join";

  // The string is the operation of seperating a feature.
  public static final java.lang.String CMD_FEATURE_SEPERATE =
    "cmd.feature.seperate";

  // The string is the operation of displaying features in a table..
  public static final java.lang.String CMD_FEATURE_LIST =
    "cmd.feature.list";

  // The string is the operation of annotating a feature.
  public static final java.lang.String CMD_FEATURE_ANNOTATE =
    "cmd.feature.annotate";

  // The string is the operation of finding ORFs.
  public static final java.lang.String CMD_ANALYSIS_FINDORF =
    "cmd.analysis.findorf";

  // The string is the operation of translating a sequence.
  public static final java.lang.String CMD_ANALYSIS_TRANSLATESELECTEDFEATURE1 =
    "cmd.analysis.translateselectedfeature1";

  /**
   * The string is the operation of translating the selected feature; the trailing digit tells this
   * one apart from its siblings 1 and 3.
   */
  public static final java.lang.String CMD_ANALYSIS_TRANSLATESELECTEDFEATURE2 =
    "cmd.analysis.translateselectedfeature2";

  /**
   * The string is the operation of translating the selected feature; the trailing digit tells this
   * one apart from its siblings 1 and 2.
   */
  public static final java.lang.String CMD_ANALYSIS_TRANSLATESELECTEDFEATURE3 =
    "cmd.analysis.translateselectedfeature3";

  /**
   * The string is the operation of translating the selection; "1", "2" and "3" are distinct
   * commands from "_1", "_2" and "_3".
   */
  public static final java.lang.String CMD_ANALYSIS_TRANSLATESELECTED1 =
    "cmd.analysis.translateselected1";

  /**
   * The string is the operation of translating the selection, variant 2.
   */
  public static final java.lang.String CMD_ANALYSIS_TRANSLATESELECTED2 =
    "cmd.analysis.translateselected2";

  /**
   * The string is the operation of translating the selection, variant 3.
   */
  public static final java.lang.String CMD_ANALYSIS_TRANSLATESELECTED3 =
    "cmd.analysis.translateselected3";

  /**
   * The string is the operation of translating the selection; the underscore keeps this value
   * distinct from "translateselected1".
   */
  public static final java.lang.String CMD_ANALYSIS_TRANSLATESELECTED_1 =
    "cmd.analysis.translateselected_1";

  /**
   * The string is the operation of translating the selection, underscore variant 2.
   */
  public static final java.lang.String CMD_ANALYSIS_TRANSLATESELECTED_2 =
    "cmd.analysis.translateselected_2";

  /**
   * The string is the operation of translating the selection, underscore variant 3.
   */
  public static final java.lang.String CMD_ANALYSIS_TRANSLATESELECTED_3 =
    "cmd.analysis.translateselected_3";

  /**
   * The value reads "deleteselecttranslate", which differs from the constant name's spelling.
   */
  public static final java.lang.String
    CMD_ANALYSIS_DELETSELECTEDTRANSLATE =
    "cmd.analysis.deleteselecttranslate";

  /**
   * The value spells "deletefeaturetranslate" while the constant is named DELFEATURETRANSLATE;
   * only the value is compared at run time.
   */
  public static final java.lang.String CMD_ANALYSIS_DELFEATURETRANSLATE =
    "cmd.analysis.deletefeaturetranslate";

  /**
   * The value uses "deleteremovetranslate", not the constant's name, so compare against this
   * constant rather than a typed string.
   */
  public static final java.lang.String CMD_ANALYSIS_REMOVEALLTRANSLATE =
    "cmd.analysis.deleteremovetranslate";

  /**
   * The string is the operation of setting up translation.
   */
  public static final java.lang.String CMD_ANALYSIS_SETTRANSLATE =
    "cmd.analysis.settranslate";

  // The string is the operation of displaying enzyme libraries in a table.
  public static final java.lang.String CMD_ANALYSIS_ENZYMELIST =
    "cmd.analysis.enzymelist";

  // The string is the operation of showing enzymes effected a sequence.
  public static final java.lang.String CMD_ANALYSIS_ENZYMESHOW =
    "cmd.analysis.enzymeshow";

  // The string is the operation of searching a special subsequence.
  public static final java.lang.String CMD_ANALYSIS_SEARCHSUBSEQUENCE =
    "cmd.analysis.searchsubsequence";

  // The string is the operation of underlining a feature.
  public static final java.lang.String CMD_DECORATE_FONTUNDERLINE =
    "cmd.decorate.fontunderline";

  // The string is the operation of marking a search.
  public static final java.lang.String CMD_ANALYSIS_MATCHSUBSEQUENCE =
    "cmd.analysis.matchsubsequence";

  // The string is the operation of removing a search note.
  public static final java.lang.String
    CMD_ANALYSIS_DELETESELECTEDSUBSEQUENCE =
    "cmd.analysis.deleteselectedsubsequence";

  // The string is the operation of removing search notes.
  public static final java.lang.String CMD_ANALYSIS_REMOVEALLSUBSEQUENCE =
    "cmd.analysis.removeallsubsequence";

  // The string is the operation of editing the enzyme library file.
  public static final java.lang.String CMD_SETTING_ENZYMEDATA =
    "cmd.setting.enzymedata";

  // The string is the operation of editing the feature library file.
  public static final java.lang.String CMD_SETTING_FEATUREDATA =
    "cmd.setting.featuredata";

  // The string is the operation of exporting JPG.
  public static final java.lang.String CMD_EXPORTING_JPG =
    "cmd.exporting.jpg";

  // The string is the operation of exporting JPG.
  public static final java.lang.String CMD_EXPORTING_JPG_SELECTED =
    "cmd.exporting.selected.jpg";

  // The string is the operation of exporting GIF.
  public static final java.lang.String CMD_EXPORTING_GIF =
    "cmd.exporting.gif";

  // The string is the operation of exporting PNG.
  public static final java.lang.String CMD_EXPORTING_PNG =
    "cmd.exporting.png";

  //The string is the operation of exporting PNG.
  public static final java.lang.String CMD_EXPORTING_PNG_SELECTED =
    "cmd.exporting.selected.png";


  // The string is the operation of exporting EPS.
  public static final java.lang.String CMD_EXPORTING_EPS =
    "cmd.exporting.eps";

  // The string is the operation of exporting SVG.
  public static final java.lang.String CMD_EXPORTING_SVG =
    "cmd.exporting.svg";

  // The string is the operation of exporting SWF.
  public static final java.lang.String CMD_EXPORTING_SWF =
    "cmd.exporting.swf";

  // The string is the operation of exporting CGM.
  public static final java.lang.String CMD_EXPORTING_CGM =
    "cmd.exporting.cgm";

  // The string is the operation of exporting EMF.
  public static final java.lang.String CMD_EXPORTING_EMF =
    "cmd.exporting.emf";

  // The string is the operation of exporting PDF.
  public static final java.lang.String CMD_EXPORTING_PDF =
    "cmd.exporting.pdf";

  // The string is the operation of exporting PPM.
  public static final java.lang.String CMD_EXPORTING_PPM =
    "cmd.exporting.ppm";

  // The string is the operation of exporting TIFF.
  public static final java.lang.String CMD_EXPORTING_TIFF =
    "cmd.exporting.tiff";

  // The string is the operation of exporting JPG.
  public static final java.lang.String CMD_EXPORTING_JPG_SELECTION =
    "cmd.exporting.jpg.selection";

  // The string is the operation of exporting GIF.
  public static final java.lang.String CMD_EXPORTING_GIF_SELECTION =
    "cmd.exporting.gif.selection";

  // The string is the operation of exporting PNG.
  public static final java.lang.String CMD_EXPORTING_PNG_SELECTION =
    "cmd.exporting.png.selection";

  // The string is the operation of exporting EPS.
  public static final java.lang.String CMD_EXPORTING_EPS_SELECTION =
    "cmd.exporting.eps.selection";

  // The string is the operation of exporting SVG.
  public static final java.lang.String CMD_EXPORTING_SVG_SELECTION =
    "cmd.exporting.svg.selection";

  // The string is the operation of exporting SWF.
  public static final java.lang.String CMD_EXPORTING_SWF_SELECTION =
    "cmd.exporting.swf.selection";

  // The string is the operation of exporting CGM.
  public static final java.lang.String CMD_EXPORTING_CGM_SELECTION =
    "cmd.exporting.cgm.selection";

  // The string is the operation of exporting EMF.
  public static final java.lang.String CMD_EXPORTING_EMF_SELECTION =
    "cmd.exporting.emf.selection";

  // The string is the operation of exporting PDF.
  public static final java.lang.String CMD_EXPORTING_PDF_SELECTION =
    "cmd.exporting.pdf.selection";

  // The string is the operation of exporting PPM.
  public static final java.lang.String CMD_EXPORTING_PPM_SELECTION =
    "cmd.exporting.ppm.selection";

  // The string is the operation of exporting TIFF.
  public static final java.lang.String CMD_EXPORTING_TIFF_SELECTION =
    "cmd.exporting.tiff.selection";

  // The string is the operation of selecting windows.
  public static final java.lang.String CMD_WINDOW_SELECTED =
    "cmd.window.selected";

  // The string is the operation of exiting the program.
  public static final java.lang.String CMD_QUIT = "cmd.quit";

  // The string is the operation of displaying the "about" information.
  public static final java.lang.String CMD_HELP_ABOUT = "cmd.help.about";

  // The string is the operation of displaying the help document.
  public static final java.lang.String CMD_HELP_HELP = "cmd.help.help";

  // The string is the operation of adding selected items.
  public static final java.lang.String CMD_ENZYMECHOOSERDIALOG_ADD =
    "cmd.enzymechooserdialog.add";

  // The string is the operation of removing selected items.
  public static final java.lang.String CMD_ENZYMECHOOSERDIALOG_REMOVE =
    "cmd.enzymechooserdialog.remove";

  // The string is the operation of filtering out unwanted items.
  public static final java.lang.String CMD_ENZYMECHOOSERDIALOG_FILTER =
    "cmd.enzymechooserdialog.filter";

  // The string is the operation of clicking the "OK" on the enzyme-chooser-dialog.
  public static final java.lang.String CMD_ENZYMECHOOSERDIALOG_OK =
    "cmd.enzymechooserdialog.ok";

  // The string is the operation of clicking the "cancel" on the enzyme-chooser-dialog.
  public static final java.lang.String CMD_ENZYMECHOOSERDIALOG_CANCEL =
    "cmd.enzymechooserdialog.cancel";

  // The string is the operation of viewing the help document of the enzyme-chooser-dialog.
  public static final java.lang.String CMD_ENZYMECHOOSERDIALOG_HELP =
    "cmd.enzymechooserdialog.help";

  // The string is the operation of viewing the help document of the program-options-dialog.
  public static final java.lang.String CMD_PRGOPTDIALOG_HELP =
    "cmd.prgoptdialog.help";

  // The string is the operation of viewing the help document of the join-feature-dialog.
  public static final java.lang.String CMD_JOINFEATUREDIALOG_HELP =
    "cmd.joinfeaturedialog.help";

  // The string is the operation of viewing the help document of the motif-chooser-dialog.
  public static final java.lang.String CMD_MOTIFCHOOSERDIALOG_HELP =
    "cmd.motifchooserdialog.help";

  // The string is the operation of viewing the help document of the motif-edit-dialog.
  public static final java.lang.String CMD_MOTIFEDITDIALOG_HELP =
    "cmd.motifeditdialog.help";

  // The string is the operation of viewing the help document of the translate-dialog.
  public static final java.lang.String CMD_TRANSLATEDIALOG_HELP =
    "cmd.translatedialog.help";

  // The string is the operation of viewing the help document of the find-orf-dialog.
  public static final java.lang.String CMD_FINDORFDIALOG_HELP =
    "cmd.findorfdialog.help";

  // The string is the operation of viewing the help document of the match-subsequence-dialog.
  public static final java.lang.String CMD_MATCHSUBSEQUENCEDIALOG_HELP =
    "cmd.matchsubsequencedialog.help";


  // The string is the operation of viewing the help document of the find-subsequence-dialog.
  public static final java.lang.String CMD_FINDSUBSEQUENCEDIALOG_HELP =
    "cmd.findsubsequencedialog.help";

  // The string is the operation of viewing the help document of the new-feature-dialog.
  public static final java.lang.String CMD_NEWFEATUREIALOG_HELP =
    "cmd.featurenewdialog.help";

  // The string is the operation of viewing the help document of the enzyme-edit-dialog.
  public static final java.lang.String CMD_ENZYMEEDITDIALOG_HELP =
    "cmd.enzymeeditdialog.help";

  // The string is the operation of viewing the help document of the feaure-edit-dialog.
  public static final java.lang.String CMD_FEATUREEDITIALOG_HELP =
    "cmd.featureeditdialog.help";

  // The string is the operation of viewing the help document of the feaure-detail-dialog.
  public static final java.lang.String CMD_FEATUREDETAILDIALOG_HELP =
    "cmd.featuredetaildialog.help";

  // The string is the operation of displaying the program in English.
  public static final java.lang.String CMD_LANGUAGE_ENGLISH =
    "cmd.language.english";

  // The string is the operation of displaying the program in Chinese.
  public static final java.lang.String CMD_LANGUAGE_CHINESE =
    "cmd.language.chinese";
}
