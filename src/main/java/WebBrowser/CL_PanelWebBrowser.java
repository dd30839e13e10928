package WebBrowser;

import Application.CL_Application;
import Application.Controller.CL_Controller;

import Config.CL_Config;
import Config.CL_Functions;

import java.net.URL;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;

import javax.swing.SwingUtilities;

/**
 * The embedded browser: a JavaFX WebView in a JFXPanel. Each page that finishes loading is shown
 * in the status bar and, when a template is loaded and the controller waits for a page (phase
 * below 3), handed to the controller on a thread of its own.
 */
public class CL_PanelWebBrowser extends JFXPanel
{
	private static final long serialVersionUID = 1L;
	private WebEngine m_engine                 = null;
	// The HTML and address of the last page that finished loading.
	private volatile String m_sContent         = "";
	private volatile String m_sLocation        = "";
	
	public CL_PanelWebBrowser()
	{
		Platform.setImplicitExit(false);
		Platform.runLater(() ->
		{
			WebView view = new WebView();
			m_engine = view.getEngine();
			m_engine.getLoadWorker().stateProperty().addListener((observable, oldState, newState) ->
			{
				if (newState == Worker.State.SUCCEEDED) whenLoaded();
			});
			setScene(new Scene(view));
		});
	}
	
	// ==========================================
	// WHEN LOADED
	// ==========================================
	private void whenLoaded()
	{
		CL_Controller controller = CL_Application.m_controller;
		String sContent = (String)m_engine.executeScript("document.documentElement.outerHTML");
		m_sLocation = m_engine.getLocation();
		m_sContent  = sContent;
		SwingUtilities.invokeLater(() -> controller.getStatusBar().setText(m_sLocation));
		
		if (controller.getConfig().getColumnsTitles() != null && controller.getPhase() < 3)
			new Thread(() -> controller.whenLoadingIsSuccess(sContent)).start();
	}
	
	public void setURL(String _sURL)    {Platform.runLater(() -> m_engine.load(_sURL));}
	public void reloadPage()            {Platform.runLater(() -> m_engine.reload());}
	public void stopLoading()           {Platform.runLater(() -> m_engine.getLoadWorker().cancel());}
	public void exit()                  {stopLoading();}
	public void navigateBack()          {go(-1);}
	public void navigateForward()       {go(1);}
	
	private void go(int _iOffset)
	{
		Platform.runLater(() ->
		{
			WebHistory history = m_engine.getHistory();
			int i = history.getCurrentIndex() + _iOffset;
			if (i >= 0 && i < history.getEntries().size()) history.go(_iOffset);
		});
	}
	
	// ==========================================
	// CLICK NEXT PAGE
	// ==========================================
	// Description : Finds the next page's link in the last loaded page and follows it: as an
	// address relative to the page (MODE_NAVIGATION_LINK 1) or as a script (2). Returns whether a
	// navigation was started.
	public boolean clickNextPage()
	{
		CL_Config config = CL_Application.m_controller.getConfig();
		String sContent  = m_sContent.replace("&amp;", "&");
		
		if (!config.getPageNavigationConditionP1().equals("") && !sContent.contains(config.getPageNavigationConditionP1())) return false;
		
		String sLink = CL_Functions.regex1(config.getPageNavigationNextP1(), config.getPageNavigationNextP2(), config.getPageNavigationNextP3(), sContent);
		if (sLink.equals("")) return false;
		
		if (config.getModeNavigationLink() == 1)
		{
			try
			{
				setURL(new URL(new URL(m_sLocation), sLink).toString());
				return true;
			}
			catch (Exception e) {return false;}
		}
		if (config.getModeNavigationLink() == 2)
		{
			Platform.runLater(() -> m_engine.executeScript(sLink.replaceFirst("^javascript:", "")));
			return true;
		}
		return false;
	}
}
