/*
 * Reads a template file of settings and column blocks, then uses the parsed columns to pull values
 * out of blocks of page text. `load` reads every line not starting with ";" and fills two things:
 * scalar settings (start URL, regex shortcuts, navigation values, debug switch) and, for each
 * column block, a `CL_BeanConfig` holding its ordered command list. `load` must run before the
 * extraction methods, because they walk `m_arlConfigs`, which stays null until then.
 * `extractDatasFromBloc` joins page-column results into one ";"-separated string, and
 * `setDatasDetailsFromBloc` writes details-column results into one row of a table panel. Both go
 * through `commands`, which flattens the text and pipes it through `command` once per step.
 * `getValueFromLine` parses bracketed parameters for every setting, and `log` appends to the debug
 * file only while the shared static `ISDEBUG` flag is true.
 */
package Config;

import Application.CL_Application;
import Application.View.CL_PanelDatas;

import Bean.CL_BeanCommand;
import Bean.CL_BeanConfig;

import Constants.CL_Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * PATH_LOG and PATH_TEMPLATES, used here unqualified, are inherited from the implemented constants
 * interface, since the only superclass is Object.
 */
public class CL_Config implements CL_Constants 
{

	// VARIABLES
	private ArrayList<CL_BeanConfig> m_arlConfigs = null;
	/**
	 * Holds one title per column block of either kind, in file order, so the title at index k
	 * belongs to column number k+1. Like m_arlConfigs, it is null until the first load and is
	 * replaced on each later load.
	 */
	private ArrayList<String> m_arlColumnsTitles = null;
	/**
	 * Static, so the value is shared by every instance. load sets it from the ISDEBUG line, and
	 * while it is false every log call returns at once.
	 */
	public static boolean ISDEBUG = false;
	/**
	 * Holds either a column name or the word ALL_COLUMNS, and selects which columns have their
	 * flattened block and each command result written to the log.
	 */
	private String sDebugColumn = "";
	private String sURL = "";
	private String sPageSectionsSeparator = "";
	/**
	 * Kept as raw text from the file. The two mode getters parse these values to int when asked,
	 * and return 0 when the text is not a number.
	 */
	private String sModeNavigationButton = "";
	private String sModeNavigationLink = "";
	private String sPageNavigationConditionP1 = "";
	private String sPageNavigationNextP1 = "";
	private String sPageNavigationNextP2 = "";
	private String sPageNavigationNextP3 = "";
	/**
	 * These regex shortcuts are filled as their lines are read. getValueFromLine then swaps each
	 * shortcut name for the current value, so a line that uses a shortcut must come after the line
	 * that defines it, or the name becomes "".
	 */
	private String sRegexNumber = "";
	private String sRegexUrl = "";
	private String sRegexEmail = "";
	private String sRegexText = "";
	private String sRegexQuote = "";
	
	
	/**
	 * Set at the end of load to the count of column titles of both kinds. It is static, so it is
	 * shared by every instance.
	 */
	public static int NUMBER_OF_COLUMNS = 0;
	/**
	 * load sets this only when it finds a page column named PAGE_DETAILS, so without one it keeps
	 * whatever value it already had, 0 at start.
	 */
	public static int ID_PAGE_DETAILS_COLUMN = 0;
	
	
	// ==========================================
	// CONSTRUCTOR
	// ==========================================
	public CL_Config()
	{
		// Removes any log left by an earlier run, so each session's debug output starts empty. The
		// result of delete is ignored.
		File f = new File(PATH_LOG);
		if(f.exists())
			f.delete();
	}
	
	// ==========================================
	// GET URL BY FILE
	// ==========================================
	// Description : Get the url of the file
	public String getURLByFile(String _sFile)
	{
		// Stays "" when no template is chosen, when reading fails or when the file has no URL
		// line. When there are several URL lines, the last one wins.
		String sURLByFile = "";
		
		ArrayList<String> arlFile = new ArrayList<String>();
		
		// Si le fichier n'est pas vierge
		if(!_sFile.equals("NO_CONFIG"))
		{
			File f = new File(PATH_TEMPLATES+_sFile);
			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader br = null;
			try
			{
				fis = new FileInputStream(f);
				isr = new InputStreamReader(fis,"UTF-8");
				br = new BufferedReader(isr);

				String line = null;
				while ((line=br.readLine())!=null) 
				{
					// Lines starting with ";" are comments. readLine strips the line break, so
					// "\n" is added back and every kept line ends with one.
					if(!line.startsWith(";"))
						arlFile.add(line+"\n");
				}
			}
			catch(Exception e)
			{
				// A read failure only shows a dialog. The lines gathered before the failure are
				// still scanned in the finally block.
				JOptionPane.showMessageDialog(null, e.getMessage(), "UniversalWebScraper", JOptionPane.ERROR_MESSAGE);
			}
			finally
			{
				if(br!=null)
					try{br.close();}catch(Exception e){}
				br = null;
				if(isr!=null)
					try{isr.close();}catch(Exception e){}
				isr = null;
				if(fis!=null)
					try{fis.close();}catch(Exception e){}
				fis = null;
				
				// The scan sits in finally, so it runs even after an error, on whatever lines were
				// read. getValueFromLine also swaps in this instance's current regex shortcuts.
				for(int i=0;i<arlFile.size();i++)
				{
					if(arlFile.get(i).startsWith("URL"))
						sURLByFile = getValueFromLine(arlFile.get(i), "P1");
				}
			}
		}
		
		return sURLByFile;
	}
	
	// ==========================================
	// LOAD
	// ==========================================
	// Description : Load the configuration file
	public void load()
	{
		// Deletes the log here only if ISDEBUG is already true from an earlier load. The first
		// load relies on the constructor having removed the file.
		if(ISDEBUG)
		{
			// Delete log file
			File f = new File(PATH_LOG);
			if(f.exists())
				f.delete();
		}
					
		ArrayList<String> arlFile = new ArrayList<String>();
		
		// Without a controller, nothing is read and every field keeps its earlier value, which for
		// the lists is null on the first call.
		if(CL_Application.m_controller!=null)
		{
			String sFile = CL_Application.m_controller.getFile();
			// Si le fichier n'est pas vierge
			if(!sFile.equals("NO_CONFIG"))
			{
				File f = new File(PATH_TEMPLATES+sFile);
				FileInputStream fis = null;
				InputStreamReader isr = null;
				BufferedReader br = null;
				try
				{
					fis = new FileInputStream(f);
					isr = new InputStreamReader(fis,"UTF-8");
					br = new BufferedReader(isr);

					String line = null;
					while ((line=br.readLine())!=null) 
					{
						if(!line.startsWith(";"))
							arlFile.add(line+"\n");
					}
				}
				catch(Exception e)
				{
					JOptionPane.showMessageDialog(null, e.getMessage(), "UniversalWebScraper", JOptionPane.ERROR_MESSAGE);
				}
				finally
				{
					if(br!=null)
						try{br.close();}catch(Exception e){}
					br = null;
					if(isr!=null)
						try{isr.close();}catch(Exception e){}
					isr = null;
					if(fis!=null)
						try{fis.close();}catch(Exception e){}
					fis = null;
					
					// Both lists are rebuilt on every load, so a reload replaces the columns.
					// Scalar settings are only overwritten when the new file contains their key.
					m_arlConfigs = new ArrayList<CL_BeanConfig>(); 					
					m_arlColumnsTitles = new ArrayList<String>();
					
					// Counts blocks of both kinds, so column numbers start at 1 and keep going
					// across page and details blocks. Column 0 of the table is left for the row
					// flag.
					int iColumn = 0;		
				
					// Each top-level key has its own if and is matched by prefix. These checks run
					// only on lines the block scanners below have not already consumed.
					for(int i=0;i<arlFile.size();i++)
					{
						if(arlFile.get(i).startsWith("ISDEBUG"))
						{
							// Boolean.parseBoolean yields true only for "true" in any letter case,
							// and anything else turns debugging off. Log calls made before this
							// line in the same load still follow the old flag.
							ISDEBUG = Boolean.parseBoolean(getValueFromLine(arlFile.get(i), "P1"));
							sDebugColumn = getValueFromLine(arlFile.get(i), "P2");
						}
						
						if(arlFile.get(i).startsWith("URL"))
							sURL = getValueFromLine(arlFile.get(i), "P1");
						
						if(arlFile.get(i).startsWith("REGEX_NUMBER"))
							sRegexNumber = getValueFromLine(arlFile.get(i), "P1");
						if(arlFile.get(i).startsWith("REGEX_URL"))
							sRegexUrl = getValueFromLine(arlFile.get(i), "P1");
						if(arlFile.get(i).startsWith("REGEX_EMAIL"))
							sRegexEmail = getValueFromLine(arlFile.get(i), "P1");
						if(arlFile.get(i).startsWith("REGEX_TEXT"))
							sRegexText = getValueFromLine(arlFile.get(i), "P1");
						if(arlFile.get(i).startsWith("REGEX_QUOTE"))
							sRegexQuote = getValueFromLine(arlFile.get(i), "P1");
						
						if(arlFile.get(i).startsWith("PAGE_SECTIONS_SEPARATOR"))
							sPageSectionsSeparator = getValueFromLine(arlFile.get(i), "P1");

						if(arlFile.get(i).startsWith("MODE_NAVIGATION_BUTTON"))
							sModeNavigationButton = getValueFromLine(arlFile.get(i), "P1");
						if(arlFile.get(i).startsWith("MODE_NAVIGATION_LINK"))
							sModeNavigationLink = getValueFromLine(arlFile.get(i), "P1");
						if(arlFile.get(i).startsWith("PAGE_NAVIGATION_CONDITION"))
							sPageNavigationConditionP1 = getValueFromLine(arlFile.get(i), "P1");
						if(arlFile.get(i).startsWith("PAGE_NAVIGATION_NEXT"))
						{
							sPageNavigationNextP1 = getValueFromLine(arlFile.get(i), "P1");
							sPageNavigationNextP2 = getValueFromLine(arlFile.get(i), "P2");
							sPageNavigationNextP3 = getValueFromLine(arlFile.get(i), "P3");
						}
						
						// Opens a page column. The header line carries the column name in P1 and,
						// in P2, the fallback text used when its commands produce "".
						if(arlFile.get(i).startsWith("###START_PAGE_COLUMN") && !arlFile.get(i).startsWith("###START_PAGE_DETAILS_COLUMN"))
						{
							iColumn++;
							
							CL_BeanConfig l = new CL_BeanConfig();
							l.setColumn(iColumn);
							l.setType("PAGE_COLUMN");
							l.setName(getValueFromLine(arlFile.get(i), "P1"));
							l.setEmpty(getValueFromLine(arlFile.get(i), "P2"));
							
							// The title is added at the moment the block opens, so the title order
							// matches the column numbers.
							m_arlColumnsTitles.add(l.getName());
							
							// If several page columns have this name, the last one is recorded
							// here. getPageDetailsColumn instead returns the first.
							if(l.getName().equals("PAGE_DETAILS"))
								ID_PAGE_DETAILS_COLUMN = iColumn;
							
							// Collects the commands of this block in file order, and commands
							// later applies them in that same order.
							ArrayList<CL_BeanCommand> arlCommands = new ArrayList<CL_BeanCommand>();
							
							// On entry i is the start marker line, which matches no command
							// keyword. On exit i rests on the end marker, or on the last line when
							// the block has none, so the outer loop resumes after the block.
							// Top-level keys are therefore only recognised outside blocks.
							while(!arlFile.get(i).startsWith("###END_PAGE_COLUMN"))
							{
								// This looks one line ahead for a marker that belongs to another
								// block. When one is found, only a log entry is written and the
								// current line is not parsed as a command. The scan goes on until
								// the matching end marker, or the last line.
								if(i+1<arlFile.size() && arlFile.get(i+1).startsWith("###START_PAGE_COLUMN"))
								{
									log("========================================================================================================================");
									log("===>ERROR : MISSING  ###END_PAGE_COLUMN FOUND ###START_PAGE_COLUMN");
									log("========================================================================================================================");
								}
								else
								if(i+1<arlFile.size() && arlFile.get(i+1).startsWith("###START_PAGE_DETAILS_COLUMN"))
								{
									log("========================================================================================================================");
									log("===>ERROR : MISSING  ###END_PAGE_COLUMN FOUND ###START_PAGE_DETAILS_COLUMN");
									log("========================================================================================================================");
								}
								else
								if(i+1<arlFile.size() && arlFile.get(i+1).startsWith("###END_PAGE_DETAILS_COLUMN"))
								{
									log("========================================================================================================================");
									log("===>ERROR : MISSING  ###END_PAGE_COLUMN FOUND ###END_PAGE_DETAILS_COLUMN");
									log("========================================================================================================================");
								}
								else
								{
									// REGEX1 and REGEXN must be tested before REGEX, because any
									// line starting with them also starts with REGEX. A line that
									// matches none of the keywords is skipped.
									if(arlFile.get(i).startsWith("REGEX1"))
									{
										// REGEX1 and REGEXN take three parameters, P1 to P3. REGEX
										// takes only P1.
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("REGEX1");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
										b.setParameter3(getValueFromLine(arlFile.get(i), "P3"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("REGEXN"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("REGEXN");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
										b.setParameter3(getValueFromLine(arlFile.get(i), "P3"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("REGEX"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("REGEX");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("FIRST"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("FIRST");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("LAST"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("LAST");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("PREVIOUS"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("PREVIOUS");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("NEXT"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("NEXT");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("REPLACE"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("REPLACE");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("DELETE"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("DELETE");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("ADDATBEGIN"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("ADDATBEGIN");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("ADDATEND"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("ADDATEND");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("LEFT"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("LEFT");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("RIGHT"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("RIGHT");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("SUBSTRING"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("SUBSTRING");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
										arlCommands.add(b);
									}
								}
								// Stops on the last line so i never goes past the end. The outer
								// loop then sees that same line as the current line.
								if(i+1==arlFile.size())
									break;
								i++;
							}
							// The finished column is stored even when its block had no end marker
							// and ran to the end of the file.
							l.setCommands(arlCommands);
							m_arlConfigs.add(l);
						}
						
						// This is a plain if rather than an else, so after a page block it is
						// tested against that block's end marker line, which never matches.
						if(arlFile.get(i).startsWith("###START_PAGE_DETAILS_COLUMN"))
						{
							iColumn++;
							
							CL_BeanConfig l = new CL_BeanConfig();	
							l.setColumn(iColumn);
							l.setType("PAGE_DETAILS_COLUMN");
							l.setName(getValueFromLine(arlFile.get(i), "P1"));
							l.setEmpty(getValueFromLine(arlFile.get(i), "P2"));
							
							// Details blocks use the same command keywords and parameter counts as
							// page blocks. Their results go into table cells instead of the joined
							// string.
							ArrayList<CL_BeanCommand> arlCommands = new ArrayList<CL_BeanCommand>();
							
							// Details columns are counted in the titles too, so NUMBER_OF_COLUMNS
							// includes both kinds.
							m_arlColumnsTitles.add(l.getName());
							
							// Works the same as the page column scan, but it stops only at the
							// details end marker, or the last line.
							while(!arlFile.get(i).startsWith("###END_PAGE_DETAILS_COLUMN"))
							{
								if(i+1<arlFile.size() && arlFile.get(i+1).startsWith("###START_PAGE_COLUMN"))
								{
									log("========================================================================================================================");
									log("===>ERROR : MISSING  ###END_PAGE_COLUMN FOUND ###START_PAGE_COLUMN");
									log("========================================================================================================================");
								}
								else
								if(i+1<arlFile.size() && arlFile.get(i+1).startsWith("###START_PAGE_DETAILS_COLUMN"))
								{
									log("========================================================================================================================");
									log("===>ERROR : MISSING  ###END_PAGE_COLUMN FOUND ###START_PAGE_DETAILS_COLUMN");
									log("========================================================================================================================");
								}
								else
								if(i+1<arlFile.size() && arlFile.get(i+1).startsWith("###END_PAGE_COLUMN"))
								{
									log("========================================================================================================================");
									log("===>ERROR : MISSING  ###END_PAGE_DETAILS_COLUMN FOUND ###END_PAGE_COLUMN");
									log("========================================================================================================================");
								}
								else
								{
									if(arlFile.get(i).startsWith("REGEX1"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("REGEX1");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
										b.setParameter3(getValueFromLine(arlFile.get(i), "P3"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("REGEXN"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("REGEXN");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
										b.setParameter3(getValueFromLine(arlFile.get(i), "P3"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("REGEX"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("REGEX");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("FIRST"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("FIRST");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("LAST"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("LAST");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("PREVIOUS"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("PREVIOUS");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("NEXT"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("NEXT");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("REPLACE"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("REPLACE");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("DELETE"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("DELETE");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("ADDATBEGIN"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("ADDATBEGIN");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("ADDATEND"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("ADDATEND");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("LEFT"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("LEFT");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("RIGHT"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("RIGHT");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										arlCommands.add(b);
									}
									else
									if(arlFile.get(i).startsWith("SUBSTRING"))
									{
										CL_BeanCommand b = new CL_BeanCommand();
										b.setCommand("SUBSTRING");
										b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
										b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
										arlCommands.add(b);
									}
								}
								if(i+1==arlFile.size())
									break;
								i++;
							}
							l.setCommands(arlCommands);
							m_arlConfigs.add(l);
						}
					}
					
					// Example: two page blocks and one details block give 3 titles, so the value
					// is 3 and the columns are numbered 1 to 3.
					NUMBER_OF_COLUMNS = m_arlColumnsTitles.size();
					
					log("========================================================================================================================");
					log("===>COLUMNS");
					log("========================================================================================================================");
					// Writes one summary line per column, with its number, name and fallback.
					// Nothing is written unless ISDEBUG is true.
					for(int i=0;i<m_arlConfigs.size();i++)
					{
						log(">"+m_arlConfigs.get(i).getColumn()+") FIELD="+m_arlConfigs.get(i).getName()+" EMPTY="+m_arlConfigs.get(i).getEmpty());
					}
				}
			}
		}
	}
	
	/**
	 * Returns the column number of the first page column named PAGE_DETAILS, or -1 when there is
	 * none. It needs load to have built m_arlConfigs.
	 */
	public int getPageDetailsColumn()
	{
		for(int i=0;i<m_arlConfigs.size();i++)
		{
			if(m_arlConfigs.get(i).getType().equals("PAGE_COLUMN") && m_arlConfigs.get(i).getName().equals("PAGE_DETAILS"))
				return m_arlConfigs.get(i).getColumn();
		}
		return -1;
	}
	
	// ==========================================
	// EXTRACT DATA FROM BLOC
	// ==========================================
	// Description : Extract the datas from a bloc
	public String extractDatasFromBloc(String _sBloc, CL_PanelDatas _pnlDatas)
	{
		// Runs each page column's commands on the same block in column order, replaces an empty
		// result with that column's fallback, and ends each value with ";". Example: results "A"
		// and "" with fallback "N/A" give "A;N/A;", and trim removes only whitespace, so the last
		// ";" stays.
		String sResult = "";
		
		for(int i=0;i<m_arlConfigs.size();i++)
		{
			
			if(m_arlConfigs.get(i).getType().equals("PAGE_COLUMN"))
			{
				sResult += isEmpty(commands(m_arlConfigs.get(i), _sBloc), m_arlConfigs.get(i).getEmpty())+";";
			}
		}
		
		return sResult.trim();
	}
	
	// ==========================================
	// SET DATAS DETAILS FROM BLOC
	// ==========================================
	// Description : Set datas details from a bloc
	public void setDatasDetailsFromBloc(String _sBloc, int _iRow, CL_PanelDatas _pnlDatas)
	{
		// Only details columns are used. Each result, or its fallback when the result is "", goes
		// into row _iRow at the column's own number.
		for(int i=0;i<m_arlConfigs.size();i++)
		{
			if(m_arlConfigs.get(i).getType().equals("PAGE_DETAILS_COLUMN"))
			{
				String sResult = commands(m_arlConfigs.get(i), _sBloc);
				_pnlDatas.setData(isEmpty(sResult, m_arlConfigs.get(i).getEmpty()), _iRow, m_arlConfigs.get(i).getColumn());
			}
		}
		// Reset the boolean flag held in the first column of the row
		_pnlDatas.setData(new Boolean(false), _iRow, 0);
		// Called once after all cells are set, so the table's listeners refresh the whole model in
		// one go.
		_pnlDatas.getDatas().fireTableDataChanged();
	}
	
	// ==========================================
	// COMMANDS
	// ==========================================
	// Description : Manage commands
	public String commands(CL_BeanConfig _bc, String _sContent)
	{
		// The text is flattened to one line and common entities are decoded before any command
		// runs. Patterns can then match across former line breaks and tabs. Example: "a\n&amp;\tb"
		// becomes "a & b".
		String sContent = _sContent.replace("\n"," ").replace("\t", " ").replace("&amp;", "&").replace("&nbsp;", " ");
		
		// Logs the flattened input once per call, only when this column is the debug target or
		// ALL_COLUMNS is set.
		if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
		{
			log("=================================================== BLOC ===============================================================");
			log(sContent);
			log("========================================================================================================================");
		}

		// The commands form a chain: each output is the next command's input. With no commands,
		// the result is the flattened text, trimmed.
		String sResult = sContent;
		for(int i=0;i<_bc.getCommands().size();i++)
		{
			sResult = command(_bc , _bc.getCommands().get(i), sResult);
		}
		
		return sResult.trim();
	}
	
	// ==========================================
	// COMMAND
	// ==========================================
	// Description : Execute a command
	public String command(CL_BeanConfig _bc , CL_BeanCommand _bi, String _sContent)
	{
		// Starts as "", so a name that matches no branch returns "". At most one branch runs,
		// because all the names differ.
		String sResult = "";
		
		try
		{
			// Each branch below also logs its result when this column is the debug target or
			// ALL_COLUMNS is set.
			if(_bi.getCommand().equals("REGEX"))
			{
				sResult = CL_Functions.regex(_bi.getParameter1(), _sContent);
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
			
			if(_bi.getCommand().equals("REGEX1"))
			{
				sResult = CL_Functions.regex1(_bi.getParameter1(), _bi.getParameter2(), _bi.getParameter3(), _sContent);
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
			
			if(_bi.getCommand().equals("REGEXN"))
			{
				sResult = CL_Functions.regexn(_bi.getParameter1(), _bi.getParameter2(), _bi.getParameter3(), _sContent);
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
			
			if(_bi.getCommand().equals("FIRST"))
			{
				// FIRST, LAST, LEFT and RIGHT parse P1 with Integer.parseInt. A value that is not
				// a number throws before sResult is set, so the catch below leaves the result "".
				sResult = CL_Functions.first(Integer.parseInt(_bi.getParameter1()), _sContent);
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
			
			if(_bi.getCommand().equals("LAST"))
			{
				sResult = CL_Functions.last(Integer.parseInt(_bi.getParameter1()), _sContent);
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
			
			if(_bi.getCommand().equals("PREVIOUS"))
			{
				sResult = CL_Functions.previous(_bi.getParameter1(), _sContent);
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
			
			if(_bi.getCommand().equals("NEXT"))
			{
				sResult = CL_Functions.next(_bi.getParameter1(), _sContent);
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}

			if(_bi.getCommand().equals("REPLACE"))
			{
				// This is a literal text replace, not a regex, and it covers every occurrence.
				sResult = _sContent.replace(_bi.getParameter1(), _bi.getParameter2());
				
				// A single pass turns four spaces into two, so for exactly "  " to " " the loop
				// repeats until no double space is left. Example: "a    b" becomes "a  b" and then
				// "a b".
				if(_bi.getParameter1().equals("  ") && _bi.getParameter2().equals(" ")) 
				{
					while(sResult.contains("  "))
						sResult = sResult.replace(_bi.getParameter1(), _bi.getParameter2());
				}
				
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
			
			if(_bi.getCommand().equals("DELETE"))
			{
				// Removes every literal occurrence of P1. Example: P1 "px" turns "10px 20px" into
				// "10 20".
				sResult = _sContent.replace(_bi.getParameter1(), "");
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
			
			if(_bi.getCommand().equals("ADDATBEGIN"))
			{
				// Empty input stays "", so the column's fallback can still apply later in isEmpty.
				if(!_sContent.equals(""))
					sResult = _bi.getParameter1()+_sContent;

				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
			
			if(_bi.getCommand().equals("ADDATEND"))
			{
				if(!_sContent.equals(""))
					sResult = _sContent+_bi.getParameter1();

				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
			
			if(_bi.getCommand().equals("LEFT"))
			{
				sResult = CL_Functions.left(Integer.parseInt(_bi.getParameter1()), _sContent);
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
			
			if(_bi.getCommand().equals("RIGHT"))
			{
				sResult = CL_Functions.right(Integer.parseInt(_bi.getParameter1()), _sContent);
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}

			if(_bi.getCommand().equals("SUBSTRING"))
			{
				// Takes the text from the first P1, with P1 included, up to the last P2, with P2
				// left out. Example: "x[a]y[b]z" with P1 "[" and P2 "]" gives "[a]y[b". When
				// either text is missing, the -1 index throws and the result is "".
				sResult = _sContent.substring(_sContent.indexOf(_bi.getParameter1()), _sContent.lastIndexOf(_bi.getParameter2()));
				if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
				{
					log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
					log("===>"+_bi.getCommand());
					log("===>"+sResult);
					log("========================================================================================================================");
				}
			}
		}
		catch(Exception e)
		{
			// Any exception, for example from parsing a number, a regex helper or substring, is
			// swallowed here. The command then returns "", which the next command receives as
			// input. It is logged only for the debug column.
			if(sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
			{
				log("===>"+_bc.getType()+"("+_bc.getColumn()+") - "+_bc.getName());
				log("===>"+_bi.getCommand());
				log("===>ERROR : "+e.getMessage());
				log("========================================================================================================================");
			}
		}
		
		// Every step's output is trimmed, so a parameter ending in a space loses that space when
		// ADDATEND adds it at the end of the text.
		return sResult.trim();
	}

	// ==========================================
	// GET URL
	// ==========================================
	// Description : Get the URL
	public String getURL()
	{
		// Holds the value of the last URL line seen by load, or "" when there was none.
		return sURL;
	}
	
	// ==========================================
	// GET SEPARATOR PAGE SECTIONS
	// ==========================================
	// Description : Get the separator page sections
	public String getSeparatorPageSections()
	{
		// Holds the raw P1 text of the PAGE_SECTIONS_SEPARATOR line. The regex shortcut names in
		// it have already been replaced.
		return sPageSectionsSeparator;
	}
	
	// ==========================================
	// GET MODE NAVIGATION BUTTON
	// ==========================================
	// Description : Get the mode navigation button
	public int getModeNavigationButton()
	{
		// An empty or non-numeric value returns 0 instead of throwing.
		try
		{
			return Integer.parseInt(sModeNavigationButton);
		}
		catch(Exception e)
		{
			return 0;
		}
	}
	
	// ==========================================
	// GET MODE NAVIGATION LINK
	// ==========================================
	// Description : Get the mode navigation link
	public int getModeNavigationLink()
	{
		// Falls back to 0 in the same way when the text cannot be parsed.
		try
		{
			return Integer.parseInt(sModeNavigationLink);
		}
		catch(Exception e)
		{
			return 0;
		}
	}
	
	// ==========================================
	// GET PAGE NAVIGATION CONDITION
	// ==========================================
	// Description : Get the page navigation condition
	public String getPageNavigationConditionP1()
	{
		// Holds the raw P1 text of the last PAGE_NAVIGATION_CONDITION line, or "" when there was
		// none.
		return sPageNavigationConditionP1;
	}

	// ==========================================
	// GET PAGE NAVIGATION NEXT
	// ==========================================
	// Description : Get the page navigation next parameters
	public String getPageNavigationNextP1()
	{
		// The three parts come from the P1, P2 and P3 tags of the same PAGE_NAVIGATION_NEXT line.
		// A missing tag leaves that part "".
		return sPageNavigationNextP1;
	}
	
	public String getPageNavigationNextP2()
	{
		return sPageNavigationNextP2;
	}
	
	public String getPageNavigationNextP3()
	{
		return sPageNavigationNextP3;
	}
	
	// ==========================================
	// GET COLUMNS TITLES
	// ==========================================
	public ArrayList<String> getColumnsTitles()
	{
		// Returns the field itself, so a caller that changes the list also changes these titles.
		// The value is null before the first load.
		return m_arlColumnsTitles;
	}

	// ==========================================
	// GET VALUE FROM LINE
	// ==========================================
	// Description : Return the value from a line in file
	public String getValueFromLine(String _sLine, String _sTag)
	{
		// Takes the text between the first "[Pn]" and the first "[/Pn]". The +4 skips an opening
		// tag of four characters, so tags must be two characters long, as every caller passes.
		// Example: "NAME [P1]abc[/P1]" gives "abc". Any regex shortcut names in the value are then
		// replaced with their current values.
		if(_sLine.indexOf("["+_sTag+"]")>=0)
		{
			if(_sLine.indexOf("[/"+_sTag+"]")>=0)
			{
				return _sLine.substring(_sLine.indexOf("["+_sTag+"]")+4, _sLine.indexOf("[/"+_sTag+"]"))
				.replace("REGEX_NUMBER", sRegexNumber)
				.replace("REGEX_URL", sRegexUrl)
				.replace("REGEX_EMAIL", sRegexEmail)
				.replace("REGEX_TEXT", sRegexText)
				.replace("REGEX_QUOTE", sRegexQuote);
			}
			else
			{
				// A missing closing tag is only logged, and the method falls through to return "".
				log("========================================================================================================================");
				log("===>ERROR PARAMETER : [/"+_sTag+"] => "+_sLine);
				log("========================================================================================================================");
			}
		}
		else
		{
			log("========================================================================================================================");
			log("===>ERROR PARAMETER : ["+_sTag+"] => "+_sLine);
			log("========================================================================================================================");
		}
		return "";
	}
	
	// ==========================================
	// LOG
	// ==========================================
	// Description : Add contents in the file log
	public synchronized void log(String _sLog)
	{
		// Opens the log in append mode on every call, writes one UTF-8 line and closes it again.
		// Being synchronized keeps lines whole only between calls made on the same instance.
		if(!ISDEBUG)
			return;
		
		File f = new File(PATH_LOG);
		OutputStreamWriter osw = null;
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(f, true);
			osw = new OutputStreamWriter(fos,"UTF-8");
			osw.write(_sLog+"\n");
		}
		catch(Exception e)
		{
			// A write failure shows a dialog. The line is lost, but the caller carries on.
			JOptionPane.showMessageDialog(null, e.getMessage(), "UniversalWebScraper", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			// The writer is closed before the stream, so its buffered, encoded text is flushed
			// into the stream while the stream is still open.
			if(osw!=null)
				try{osw.close();}catch(Exception e){}
			osw = null;
			if(fos!=null)
				try{fos.close();}catch(Exception e){}
			fos = null;
			f = null;
		}
	}

	// ==========================================
	// IS EMPTY
	// ==========================================
	// Description : return the second string if the first one is empty
	public String isEmpty(String _s1, String _s2)
	{
		// Only exactly "" selects the fallback. A string of spaces counts as a value, although
		// commands trims its results before they reach this point.
		if(_s1.equals(""))
			return _s2;
		else
			return _s1;
	}
	
}
