/*
 * Builds and runs the scraper's main window: a toolbar of actions, a template selector, and a
 * split pane with a web browser on one side and a data table on the other. Toolbar clicks go
 * through FileAction, which finds the clicked action by comparing names, then navigates, extracts,
 * saves or opens dialogs. When a page finishes loading, whenLoadingIsSuccess cuts its content into
 * blocks and passes each one to extractBloc, or hands the whole page to extractBlocDetails in
 * details mode. m_iPhase and m_isPageDetails are shared with other classes through the accessors,
 * and without a licence the table is capped at 15 rows.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_PanelDatas;
import Application.View.CL_StatusBar;

import Config.CL_Config;

import Constants.CL_Constants;

import Extract.CL_ExtractionPage;
import Extract.CL_ExtractionPageDetails;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Options.CL_OptionsDialog;

import PageParser.CL_PageParserQueue;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Filter;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import WebBrowser.CL_PanelWebBrowser;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;

import javafx.application.Platform;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class CL_Controller extends JFrame
                           implements CL_Constants
{
        /**
         * When true, this lifts the 15-row cap in both whenLoadingIsSuccess and extractBloc; the
         * shown code only sets it to false.
         */
        private boolean ISNOTLIMITED15               = false;
        
        private static final long serialVersionUID   = 1L;
        private CL_Config m_config                   = null;
        private JToolBar m_toolbar                   = new JToolBar();
        private FileAction m_actExtractFromPage      = null;
        private FileAction m_actTemplates            = null;
        private FileAction m_actStop                 = null;
        private FileAction m_actRefresh              = null;
        private FileAction m_actForward              = null;
        private FileAction m_actBackward             = null;
        private FileAction m_actSave                 = null;
        private FileAction m_actHelp                 = null;
        private FileAction m_actAbout                = null;
        private FileAction m_actHome                 = null;
        private FileAction m_actLastVersion          = null;
        private FileAction m_actOptions              = null;
        private FileAction m_actBuy                  = null;
        private CL_StatusBar m_statusBar             = null;
        private CL_AboutDialog m_dlgAbout            = null;
        private CL_ExtractionPage m_page             = null;
        private CL_OptionsDialog m_dlgOptions        = null;
        private CL_PanelWebBrowser m_pnlWebBrowser   = null;
        private CL_PanelDatas m_pnlDatas             = null;
        private CL_ExtractionPageDetails m_pageDetails = null;
        private JSplitPane m_split                   = null;
        /**
         * Holds the value given by the last setMenusEnabled call made with _bIsExtract true; Stop
         * and whenLoadingIsSuccess re-enable the actions only while it is true.
         */
        private boolean m_bMenusEnabled              = true;
        /**
         * Extraction phase read and written by other classes through getPhase/setPhase: this class
         * sets it to 1 on Extract and Stop, to 3 while blocks are extracted, and to 4 once a page
         * is done.
         */
        private int m_iPhase                         = 1;
        /**
         * True while a details pass is running; it sends the next whenLoadingIsSuccess call to
         * extractBlocDetails instead of splitting into blocks.
         */
        private boolean m_isPageDetails              = false;
        /**
         * Start page loaded by the Home action.
         */
        private String m_sURL                        = "https://www.superpages.com";
        /**
         * Created on the first successful page load; extractBloc needs it whenever a details
         * column is configured, so whenLoadingIsSuccess must run first.
         */
        private CL_PageParserQueue m_PageParserQueue = null;
        /**
         * Items look like "name (url)", with "NO_CONFIG" always first; getFile removes the "
         * (url)" part.
         */
        private JComboBox<String> m_cboFiles         = null;
        
        
        public CL_Controller()
        {
                setTitle("UniversalWebScraper");
                setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
            
                addWindowListener(new WindowHandler());
                
                // The config must exist before refreshFiles, which calls getURLByFile for each
                // template.
                m_config         = new CL_Config();
                
                // The translated text becomes both the action's NAME and its tooltip, and
                // FileAction.actionPerformed uses that NAME to tell the actions apart.
                m_actSave              = new FileAction(CL_Translations.translateByID(  2, CL_Application.m_sLang), CL_Translations.translateByID(  2, CL_Application.m_sLang));
                m_actExtractFromPage   = new FileAction(CL_Translations.translateByID(  3, CL_Application.m_sLang), CL_Translations.translateByID(  3, CL_Application.m_sLang));
                m_actRefresh           = new FileAction(CL_Translations.translateByID(  4, CL_Application.m_sLang), CL_Translations.translateByID(  4, CL_Application.m_sLang));
                m_actTemplates         = new FileAction(CL_Translations.translateByID( 62, CL_Application.m_sLang), CL_Translations.translateByID( 62, CL_Application.m_sLang));
                m_actStop              = new FileAction(CL_Translations.translateByID(  5, CL_Application.m_sLang), CL_Translations.translateByID(  5, CL_Application.m_sLang));
                m_actForward           = new FileAction(CL_Translations.translateByID(  6, CL_Application.m_sLang), CL_Translations.translateByID(  6, CL_Application.m_sLang));
                m_actBackward          = new FileAction(CL_Translations.translateByID(  7, CL_Application.m_sLang), CL_Translations.translateByID(  7, CL_Application.m_sLang));
                m_actHelp              = new FileAction(CL_Translations.translateByID(  8, CL_Application.m_sLang), CL_Translations.translateByID(  8, CL_Application.m_sLang));
                m_actAbout             = new FileAction(CL_Translations.translateByID(  9, CL_Application.m_sLang), CL_Translations.translateByID(  9, CL_Application.m_sLang));
                m_actHome              = new FileAction(CL_Translations.translateByID( 10, CL_Application.m_sLang), CL_Translations.translateByID( 10, CL_Application.m_sLang));
                m_actLastVersion       = new FileAction(CL_Translations.translateByID( 11, CL_Application.m_sLang), CL_Translations.translateByID( 11, CL_Application.m_sLang));
                m_actOptions           = new FileAction(CL_Translations.translateByID( 12, CL_Application.m_sLang), CL_Translations.translateByID( 12, CL_Application.m_sLang));
                m_actBuy               = new FileAction(CL_Translations.translateByID( 13, CL_Application.m_sLang), CL_Translations.translateByID( 13, CL_Application.m_sLang));
                
                m_actExtractFromPage.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/extract_page.png"));
                m_actTemplates.putValue(Action.SMALL_ICON,       new ImageIcon(CL_Path.getDefault() + "Images/templates.png"));
                m_actSave.putValue(Action.SMALL_ICON,            new ImageIcon(CL_Path.getDefault() + "Images/save.png"));
                m_actRefresh.putValue(Action.SMALL_ICON,         new ImageIcon(CL_Path.getDefault() + "Images/navi_refresh.png"));
                m_actStop.putValue(Action.SMALL_ICON,            new ImageIcon(CL_Path.getDefault() + "Images/navi_stop.png"));
                m_actForward.putValue(Action.SMALL_ICON,         new ImageIcon(CL_Path.getDefault() + "Images/navi_forward.png"));
                m_actBackward.putValue(Action.SMALL_ICON,        new ImageIcon(CL_Path.getDefault() + "Images/navi_backward.png"));
                m_actHelp.putValue(Action.SMALL_ICON,            new ImageIcon(CL_Path.getDefault() + "Images/help.png"));
                m_actAbout.putValue(Action.SMALL_ICON,           new ImageIcon(CL_Path.getDefault() + "Images/version.png"));
                m_actHome.putValue(Action.SMALL_ICON,            new ImageIcon(CL_Path.getDefault() + "Images/home.png"));
                m_actLastVersion.putValue(Action.SMALL_ICON,     new ImageIcon(CL_Path.getDefault() + "Images/download.png"));
                m_actOptions.putValue(Action.SMALL_ICON,         new ImageIcon(CL_Path.getDefault() + "Images/options.png"));
                m_actBuy.putValue(Action.SMALL_ICON,             new ImageIcon(CL_Path.getDefault() + "Images/buy.png"));
                
                m_cboFiles = new JComboBox<String>();
                m_cboFiles.setFont(FONT_ARIAL_BOLD_24);
                m_cboFiles.setPreferredSize(new Dimension(250, 40));
                // Filled before the listener is attached, so the items added during construction
                // fire no load. Later refreshes select "NO_CONFIG", which the listener skips.
                refreshFiles();
                m_cboFiles.addActionListener(new ActionListener() 
                {
                        @Override
		        public void actionPerformed(ActionEvent event) 
		        {
                                // Picking a real template reloads the config, rebuilds the table
                                // columns and points the browser at the config's URL; the panels
                                // it uses are created further down the constructor, so this can
                                // only run after construction.
                                if (!m_cboFiles.getSelectedItem().toString().equals("NO_CONFIG"))
                                {
                                        m_config.load();
                                        m_pnlDatas.init(m_config.getColumnsTitles());
                                        m_pnlWebBrowser.setURL(m_config.getURL());
                                }
		        }
	        });
                
                addToolBarButton(m_actHome);
                m_toolbar.addSeparator();
                m_toolbar.add(m_cboFiles);
                addToolBarButton(m_actTemplates);
                m_toolbar.addSeparator();
                addToolBarButton(m_actBackward);
                addToolBarButton(m_actRefresh);
                addToolBarButton(m_actStop);
                addToolBarButton(m_actForward);
                m_toolbar.addSeparator();
                addToolBarButton(m_actExtractFromPage);
                m_toolbar.addSeparator();
                addToolBarButton(m_actSave);
                m_toolbar.addSeparator();
                addToolBarButton(m_actOptions);
                m_toolbar.addSeparator();
                addToolBarButton(m_actLastVersion);
                m_toolbar.addSeparator();
                addToolBarButton(m_actAbout);
                m_toolbar.addSeparator();
                addToolBarButton(m_actHelp);
                m_toolbar.addSeparator();
                addToolBarButton(m_actBuy);
                    
                m_toolbar.setFloatable(false);
                getContentPane().add(m_toolbar, BorderLayout.NORTH);
                
                m_dlgOptions     = new CL_OptionsDialog();
                m_dlgAbout       = new CL_AboutDialog();
                
                m_page        = new CL_ExtractionPage();
                m_pageDetails = new CL_ExtractionPageDetails();
                
                m_pnlWebBrowser = new CL_PanelWebBrowser();
                m_pnlDatas      = new CL_PanelDatas();
                m_split          = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_pnlWebBrowser, m_pnlDatas);
                m_split.setDividerSize(10);
                m_split.setOneTouchExpandable(true);
                // DIVIDER must hold an integer string; anything else throws NumberFormatException
                // here and stops the window from being built.
                m_split.setDividerLocation(Integer.parseInt(CL_Parameters.get("DIVIDER")));
                getContentPane().add(m_split, BorderLayout.CENTER);
                
                m_statusBar = new CL_StatusBar();
                getContentPane().add(m_statusBar, BorderLayout.SOUTH);
                
                // The frame stays hidden until initialize() is called.
                setVisible(false);
        }
        
        //-------------------------------------------------------------
        
        class ThreadRestart extends Thread
        {
                /**
                 * Launches the jar again in a new JVM, with javaw on Windows and java elsewhere;
                 * the current process keeps running, and a failure to start shows the exception
                 * message in a dialog.
                 */
                public void run()
                {
                         try
                         {
                                 if (CL_OS.isWindows()) Runtime.getRuntime().exec("javaw -jar " + CL_Path.getDefault() + "universalwebscraper.jar");
                                 else                   Runtime.getRuntime().exec("java -jar "  + CL_Path.getDefault() + "universalwebscraper.jar");
                         }
                         catch (Exception e)
                         {
                                 JOptionPane.showMessageDialog(null, CL_AWT.createLabel(e.getMessage()), "UniversalWebScraper", JOptionPane.ERROR_MESSAGE);
                         }
                }
        }
        
        //-------------------------------------------------------------
        
        private JButton addToolBarButton(Action _action)
	{
		// The button takes its icon and tooltip from the action; clearing the text leaves an
		// icon-only button.
		JButton button = m_toolbar.add(_action);
		button.setBorder(BorderFactory.createRaisedBevelBorder());
		button.setFont(FONT_ARIAL_PLAIN_13);
		button.setText(null);
		
		return button;
	}
        
        //-------------------------------------------------------------
        
        class WindowHandler extends WindowAdapter
	{
		/**
		 * Window position, size and divider location are stored under APPX, APPY, APPWIDTH,
		 * APPHEIGHT and DIVIDER before shutdown, so the constructor can read DIVIDER again on the
		 * next start. The browser panel and the JavaFX platform are then shut down before the JVM
		 * exits with status 0.
		 */
		public void windowClosing(WindowEvent e) 
		{
		        CL_Parameters.set("APPX",         CL_Application.m_controller.getX()                     + "");
		        CL_Parameters.set("APPY",         CL_Application.m_controller.getY()                     + "");
		        CL_Parameters.set("APPWIDTH",     (int)CL_Application.m_controller.getBounds().getWidth()  + "");
		        CL_Parameters.set("APPHEIGHT",    (int)CL_Application.m_controller.getBounds().getHeight() + "");
		        CL_Parameters.set("DIVIDER",      m_split.getDividerLocation()     + "");
			
			m_pnlWebBrowser.exit();
			Platform.exit();
			
			System.gc();
			System.gc();
			System.exit(0);
		}
	}
	
	//-------------------------------------------------------------
	public class FileAction extends AbstractAction
	{
                private  static final long serialVersionUID = 1L;
                private String m_strName                    = null;

		/**
		 * The name is kept so actionPerformed can compare it with each action's NAME; a null
		 * tooltip leaves SHORT_DESCRIPTION unset.
		 */
		FileAction(String _strName, String _strTooltip)
		{
			super(_strName);
			
			m_strName = _strName;

			if (_strTooltip != null) putValue(SHORT_DESCRIPTION, _strTooltip);
		}

		/**
		 * Branches are checked in order and the first action whose NAME equals this one's name
		 * wins, so if two translations give the same text, the later action can never run.
		 */
		public void actionPerformed(ActionEvent e)
                {
                        if (m_strName.equals(m_actAbout.getValue(NAME)))
                        {
                                m_dlgAbout.initialize();
	                        m_dlgAbout.setVisible(true);
                        }
                        else if (m_strName.equals(m_actOptions.getValue(NAME)))
                        {
                                m_dlgOptions.setLocationRelativeTo(CL_Application.m_controller);
                                m_dlgOptions.setVisible(true);
                        }
                        else if (m_strName.equals(m_actHome.getValue(NAME)))
                        {
                                // Clearing asks for confirmation only when the table has rows;
                                // whatever the answer, the browser then goes to m_sURL, and on No
                                // the rows are kept.
                                if (m_pnlDatas.getRowCount() > 0)
                    		{
                                        int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(15, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.YES_NO_OPTION);
                                        if (n == JOptionPane.YES_OPTION) m_pnlDatas.removeAllDatas();
                                }
                                m_pnlWebBrowser.setURL(m_sURL);
                        }
                        else if (m_strName.equals(m_actLastVersion.getValue(NAME)))
                        { 
                                // The upgrade thread is created with false; what that flag
                                // controls is decided inside CL_AutomaticUpgradeThread.
                                new CL_AutomaticUpgradeThread(false);
                        }
                        else if (m_strName.equals(m_actTemplates.getValue(NAME)))
                        { 
                                // Opens the templates folder with the desktop's file handler; an
                                // IOException is ignored, and nothing happens when OPEN is
                                // unsupported.
                                if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
                                {
                                        try                                  {Desktop.getDesktop().open(new File(PATH_TEMPLATES));}
                                        catch (IOException ex) {}
                                }
                        }
                        else if (m_strName.equals(m_actHelp.getValue(NAME)))
                        { 
                                // The current language code is appended to the help URL; nothing
                                // opens when BROWSE is unsupported.
                                if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                                {
                                        try                                  {Desktop.getDesktop().browse(new URI("https://help.software-vendor.example/default.aspx?SOFTWARE=UW&LANGUAGE=" + CL_Application.m_sLang));}
                                        catch (URISyntaxException ex) {ex.printStackTrace();}
                                        catch (IOException ex)        {}
                                }
                        }
                        else if (m_strName.equals(m_actExtractFromPage.getValue(NAME)))
                        { 
                                m_iPhase       = 1;
                                // Details are requested only when the table reports missing page
                                // details; otherwise the branch below runs the navigation mode
                                // straight away.
                                m_isPageDetails = m_pnlDatas.isMissingPageDetails();
                                
                                if (m_isPageDetails)
                                {
                                        // Answering No skips the detail pages and goes on with
                                        // normal navigation. Any other result starts detail
                                        // extraction.
                                        if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(54, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.YES_NO_OPTION))
                                        {
                                                m_isPageDetails = false;
                                                
                                                // Navigation mode 1 starts a page extraction, 2
                                                // clicks the next-page control, and 3 reloads the
                                                // page; any other value does nothing.
                                                if (m_config.getModeNavigationButton() == 1) m_page.start();
                                                if (m_config.getModeNavigationButton() == 2) m_pnlWebBrowser.clickNextPage();
                                                if (m_config.getModeNavigationButton() == 3) m_pnlWebBrowser.reloadPage();
                                                
                                        }
                                        else m_pageDetails.start();
                                }
                                else
                                {
                                        if (m_config.getModeNavigationButton() == 1) m_page.start();
                                        if (m_config.getModeNavigationButton() == 2) m_pnlWebBrowser.clickNextPage();
                                        if (m_config.getModeNavigationButton() == 3) m_pnlWebBrowser.reloadPage();
                                }
                        }
                        else if (m_strName.equals(m_actBuy.getValue(NAME)))
                        { 
                                // Like Help, this opens a language-specific page only when BROWSE
                                // is supported.
                                if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                                {
                                        try                                  {Desktop.getDesktop().browse(new URI("https://www.software-vendor.example/shareware-windows-macintosh-linux-solaris-universalwebscraper/universalwebscraper.aspx?LANGUAGE=" + CL_Application.m_sLang));}
                                        catch (IOException ex)         {ex.printStackTrace();}
                                        catch (URISyntaxException ex)  {ex.printStackTrace();}
                                }
                        }
                        else if (m_strName.equals(m_actStop.getValue(NAME)))
                        { 
                                // Stops the browser, page extraction and details extraction, then
                                // resets the phase to 1 and clears details mode so the next load
                                // is treated as a normal page.
                                m_pnlWebBrowser.stopLoading();
                                m_page.stopExtraction();
                                m_pageDetails.stopExtraction();
                                // Passing false leaves m_bMenusEnabled as it is.
                                if (m_bMenusEnabled) setMenusEnabled(true, false);
                                m_iPhase       = 1;
                                m_isPageDetails = false;
                        }
                        else if (m_strName.equals(m_actBackward.getValue(NAME)))
                        { 
                                m_pnlWebBrowser.navigateBack();
                        }
                        else if (m_strName.equals(m_actForward.getValue(NAME)))
                        { 
                                m_pnlWebBrowser.navigateForward();
                        }
                        else if (m_strName.equals(m_actRefresh.getValue(NAME)))
                        { 
                                m_pnlWebBrowser.reloadPage();
                        }
                        else if (m_strName.equals(m_actSave.getValue(NAME)))
                        { 
                                // With an empty table, the else branch shows message 20 and no
                                // file dialog opens.
                                if (m_pnlDatas.getRowCount() > 0)
                                {
                                        // The chooser starts in the last saved DIRECTORY with a
                                        // csv filter; a null result means the user cancelled.
                                        File file = CL_OptionSavePane.showSaveDialogFileWithFilter(CL_Application.m_controller, new JFileChooser(), new CL_Filter("csv", "csv - " + CL_Translations.translateByID(16, CL_Application.m_sLang)), CL_Translations.translateByID(17, CL_Application.m_sLang), CL_Translations.translateByID(18, CL_Application.m_sLang), new File(CL_Parameters.get("DIRECTORY") + File.separator + "*.csv"));
    		        
					if (file == null) return;
					if (file.exists())
					{
						// Answering No keeps the existing file and writes nothing.
						if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(19, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.YES_NO_OPTION)) return;
                                        }
                                        
                                        // The folder is remembered before writing, so the next
                                        // save dialog opens there even if this write fails.
                                        CL_Parameters.set("DIRECTORY", file.getParent());
    		        
                                        OutputStreamWriter osw = null;
                                        FileOutputStream fos   = null;
                                        try
                                        {
                                                file.createNewFile();
    		        
                                                fos = new FileOutputStream(file);
                                                osw = new OutputStreamWriter(fos, "UTF-8");
						// Column 0 is skipped and each cell gets a trailing ";". Example: row
						// cells (x, a, b, c) are written as "a;b;c;\n", in UTF-8.
						for (int r=0; r<m_pnlDatas.getRowCount(); r++)
                                                {
							for (int c=1; c<m_pnlDatas.getColumnCount(); c++)
                                                        {
								osw.write(m_pnlDatas.getData(r,c) + ";");
                                                        }
							osw.write("\n");
                                                }
						// With a licence, the table is cleared only after every row has been
						// written and flushed. An IOException jumps to the catch first, so the
						// data stays and the error is shown.
						osw.flush();
						// Without a licence the saved rows stay in the table.
						if (CL_RegistryUser.isLicenceOK) m_pnlDatas.removeAllDatas();
                                        } 
                                        catch (IOException ex) 
                                        {
		                                JOptionPane.showMessageDialog(CL_Application.m_controller, ex.getMessage(), "UniversalWebScraper", JOptionPane.ERROR_MESSAGE);
                                        }
                                        finally
                                        {
                                                // The writer was flushed in the try, so a write
                                                // error has been shown; the writer is closed
                                                // before the stream it wraps.
                                                if (osw != null) {try {osw.close();} catch (Exception ex) {}} osw = null;
                                                if (fos != null) {try {fos.close();} catch (Exception ex) {}} fos = null;
                                        }
                                }
                                else JOptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(20, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.INFORMATION_MESSAGE);
                        }
                }
        } 
        
        //-------------------------------------------------------------
        
        public void initialize()                 {setVisible(true);}
        /**
         * Used by other classes to start the details pass, for example after an Extract dialog.
         */
        public void startPageDetails()           {m_pageDetails.start();}
        public void resetPageDetails()           {m_isPageDetails = false;}
        public int getPhase()                    {return m_iPhase;}
        public void setPhase(int _i)             {m_iPhase = _i;}
        public CL_PanelWebBrowser getPanelWebBrowser()  {return m_pnlWebBrowser;}
        public CL_PanelDatas getPanelDatas()            {return m_pnlDatas;}
        public CL_StatusBar getStatusBar()       {return m_statusBar;}
        public CL_Config getConfig()             {return m_config;}
        public String getFile()
        {
                if (m_cboFiles.getSelectedItem().toString().contains(" ("))  return m_cboFiles.getSelectedItem().toString().substring(0, m_cboFiles.getSelectedItem().toString().indexOf(" ("));
                else                                                         return m_cboFiles.getSelectedItem().toString(); 
        }
        /**
         * Only navigation, extraction, save and options actions are toggled; Stop, Templates,
         * Help, About, LastVersion and Buy stay usable. The flag is updated only when _bIsExtract
         * is true.
         */
        public void setMenusEnabled(boolean _b, boolean _bIsExtract)
        {
                if (_bIsExtract) m_bMenusEnabled = _b;
                m_actExtractFromPage.setEnabled(_b);
                m_actRefresh.setEnabled(_b);
                m_actForward.setEnabled(_b);
                m_actBackward.setEnabled(_b);
                m_actHome.setEnabled(_b);
                m_actSave.setEnabled(_b);
                m_actOptions.setEnabled(_b);
        }
        public CL_OptionsDialog getOptionsDlg()  {return m_dlgOptions;}
        
        //-------------------------------------------------------------
        
        public void refreshFiles()
        {
                // Clearing and re-adding can fire the combo listener, but the new selection is
                // "NO_CONFIG", which the listener skips.
                m_cboFiles.removeAllItems();
                m_cboFiles.addItem("NO_CONFIG");
                // Each call rebuilds the list from scratch, with "NO_CONFIG" always first. A
                // missing or unreadable Templates folder leaves "NO_CONFIG" alone.
                File[] fFiles = new File(PATH_TEMPLATES).listFiles();
                for (int i=0; fFiles != null && i<fFiles.length; i++) 
                { 
                        // Hidden entries and subfolders are left out, and each label adds the URL
                        // the config gives for that template name.
                        if (!fFiles[i].isHidden() && fFiles[i].isFile()) m_cboFiles.addItem(fFiles[i].getName() + " (" + m_config.getURLByFile(fFiles[i].getName()) + ")");
                } 
        }
        
        //-------------------------------------------------------------
        
        public void whenLoadingIsSuccess(String _sContent)
        {
                // The queue is created once and reused for every later page.
                if (m_PageParserQueue == null)  m_PageParserQueue = new CL_PageParserQueue();
		
		if (!m_isPageDetails)
		{
		        m_iPhase = 3;
		        // Without a licence a page is split only while the table has at most 15 rows;
		        // extractBloc then keeps rows only below 15, so at exactly 15 the page is split
		        // but no row is added.
		        if (CL_RegistryUser.isLicenceOK || (!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() <= 15) || ISNOTLIMITED15)
		        {
                                // String.split treats the separator as a regular expression.
                                // Everything before the first separator is dropped and trailing
                                // empty blocks are removed. Example: "head|a|b" with a separator
                                // matching "|" gives ["head","a","b"], and only "a" and "b" are
                                // extracted.
                                String[] sBlocs = _sContent.split(m_config.getSeparatorPageSections());
                                if (sBlocs.length > 1)
                                {
                                        for (int i=1; i<sBlocs.length; i++) 
                                        {
                                                extractBloc(sBlocs[i]);
                                                // A 3 ms pause between blocks blocks whichever
                                                // thread calls this method.
                                                try{Thread.sleep(3);}catch (Exception ex) {}
                                        }
                                }
                	}
                	m_iPhase = 4;
                }
		else
		{
		        m_iPhase = 3;
		        // In details mode the whole page fills the row given by the details page's current
		        // index.
		        extractBlocDetails(_sContent, m_pageDetails.getPageIndex());
		        // Waits the options tempo in seconds plus up to 3 seconds at random. Example: a
		        // tempo of 2 gives a wait between 2000 and 5000 ms.
		        try{Thread.sleep((long)(1000*m_dlgOptions.getTempo() + Math.random()*3000));}catch (Exception ex) {}
		        m_iPhase = 4;
                }
		
		// Passing false leaves m_bMenusEnabled unchanged.
		if (m_bMenusEnabled) setMenusEnabled(true, false);
		m_pnlDatas.resizeColumnWidth();
        }

	//-------------------------------------------------------------

	public void extractBloc(String _sBloc)
	{
		// The config turns the block into one ";"-separated line, which is the unit used for the
		// duplicate check and the insert below.
		String sLine = m_config.extractDatasFromBloc(_sBloc, m_pnlDatas);
		
		// without a licence only the first 15 rows are kept
		if ( (!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() < 15) || CL_RegistryUser.isLicenceOK || ISNOTLIMITED15)
                {
			// A line already in the table is dropped, so reloading the same page adds no duplicate
			// rows.
			if (!m_pnlDatas.existsData(sLine))
			{
			        int iRow = m_pnlDatas.addData(sLine);
		                // The details column is 1-based and split keeps empty fields because of
		                // the -1 limit. Example: column 2 on "x;;z" queues "" for the new row, and
		                // column 3 queues "z". The queue must already exist; see
		                // m_PageParserQueue.
		                if (m_config.getPageDetailsColumn() > -1) m_PageParserQueue.addLink(sLine.split(";", -1)[m_config.getPageDetailsColumn()-1], iRow);
                		// The limit message shows once, on the insert that brings an unlicensed
                		// table to exactly 15 rows.
                		if (!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() == 15 && !ISNOTLIMITED15)	CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(14, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
	//-------------------------------------------------------------
	
	public void extractBlocDetails(String _sBloc, int _iRow) {m_config.setDatasDetailsFromBloc(_sBloc, _iRow, m_pnlDatas);}
}
