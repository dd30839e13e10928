/*
 * Builds a dialog with user name and code fields plus two buttons, and decides at start-up whether
 * to show it. start() reads the flags kept by CL_Registry and CL_RegistryUser: a stored user key
 * goes straight to the controller's initialize, and otherwise the dialog appears, with browser
 * pages opened first on certain trial days or when the pirate flag is set. The demo button
 * continues the trial unless its count is zero. The save button validates the pair through
 * CL_Licence, registers it with CL_IP and compares the counts with limits before storing the key
 * and initializing. Closing the window ends the process.
 */
package Licence;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants {
	
	private static final long serialVersionUID = 8774626589910221950L;
	/**
	 * Holds this dialog so the handler can pass it to CL_Licence, which hides it before showing
	 * its own dialog.
	 */
	private CL_LicenceDialog m_licenceDlg = null;
	
	private JButton m_btnDemo = null;
	private JButton m_btnSave = null;
    
	private JTextField m_TxtUser = null;
	private JTextField m_TxtCode = null;
	
	
	public CL_LicenceDialog() {
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("UniversalWebScraper");  
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		
		// Records the first-run day and year before the demo label below reads the remaining
		// count; without them verifyKEYS would parse an empty string and Integer.parseInt would
		// throw.
		CL_Registry.insertKEYS();
		
		m_licenceDlg = this;
		
		JPanel licencePane = new JPanel();
		licencePane.setLayout(new GridLayout(2, 2, 3, 3));
		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(27, CL_Application.m_sLang)));
		licencePane.add(m_TxtUser = CL_AWT.createTextField300());
		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(28, CL_Application.m_sLang)));
		licencePane.add(m_TxtCode = CL_AWT.createTextField300());
		getContentPane().add(licencePane, "Center");
        
        JPanel pnlS = new JPanel();
        // The demo label begins with the current verifyKEYS result, and that call may itself write
        // the block flag when the count has run out.
        pnlS.add(m_btnDemo = CL_AWT.createButton200(this, CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(26, CL_Application.m_sLang)));
        pnlS.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
		getContentPane().add(pnlS, "South");
		
		addWindowListener(new WindowHandler());
		pack(); 
        setResizable(false);
        setLocationRelativeTo(null);
		// The dialog stays hidden until start decides whether it is needed.
		setVisible(false);
	}

	class WindowHandler extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e)
		{
			// Closing the window exits the whole application rather than only hiding the dialog.
			System.exit(0);
		}
	}
	
	public void start() {
		if (CL_Registry.isPirate() == false){
			// A stored user key skips the dialog entirely.
			if (CL_RegistryUser.verifyKEYS() == true){
				CL_Application.m_controller.initialize();
			}else{
				
				// Pages open only when the remaining count is 0, 10, 20 or 30; for example 20
				// gives 20 % 10 == 0 and opens them, while 19 does not. Each of the three
				// verifyKEYS calls reads the preferences again.
				if (CL_Registry.verifyKEYS() >= 0 && CL_Registry.verifyKEYS() < 31 && CL_Registry.verifyKEYS() % 10 == 0){
					if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						try {
							Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
							// A one-second pause separates the pages; an exception from browse or
							// URI ends the sequence quietly, so any later pages are not opened.
							try {Thread.sleep(1*1000);} catch(Exception e) { }
							Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-universalwebscraper/universalwebscraper.aspx?LANGUAGE=" + CL_Application.m_sLang));
							try {Thread.sleep(1*1000);} catch(Exception e) { }
							Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
							try {Thread.sleep(1*1000);} catch(Exception e) { }
							Desktop.getDesktop().browse(new URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
							try {Thread.sleep(1*1000);} catch(Exception e) { }
							Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=UW&LANGUAGE=" + CL_Application.m_sLang));
						} catch (IOException | URISyntaxException e) {
						}
					}
				}				
				// The dialog is shown whether or not pages were opened.
				setVisible(true);
			}
			
		}else{
			// With the pirate flag set, the same pages open unconditionally and the dialog is
			// shown, so that entering a registration can clear the flag.
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try {Thread.sleep(1*1000);} catch(Exception e) { }
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-universalwebscraper/universalwebscraper.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try {Thread.sleep(1*1000);} catch(Exception e) { }
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try {Thread.sleep(1*1000);} catch(Exception e) { }
					Desktop.getDesktop().browse(new URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try {Thread.sleep(1*1000);} catch(Exception e) { }
					Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=UW&LANGUAGE=" + CL_Application.m_sLang));
				} catch (IOException | URISyntaxException e) {
				}
			}
			setVisible(true);
		}
  	}
	
	public void actionPerformed(ActionEvent e) {
    	if (e.getSource() == m_btnDemo) {   			
    		setVisible(false);
    		// A count of zero means the trial has ended or was blocked, so a message is shown and
    		// the process exits instead of initializing.
    		if (CL_Registry.verifyKEYS() == 0){
    			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(34, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.INFORMATION_MESSAGE);
    			System.exit(0);
    		}
    		CL_Application.m_controller.initialize();
        }else if (e.getSource() == m_btnSave) {        	
    		// Trimmed values are written back to the fields so that every later check and the
    		// stored key use the same text.
    		m_TxtUser.setText(m_TxtUser.getText().trim());
    		m_TxtCode.setText(m_TxtCode.getText().trim());
    		
    		// An empty field leaves the dialog open with no message.
    		if(m_TxtUser.getText().equals("") || m_TxtCode.getText().equals(""))
    			return;

    		if (CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText()) == true){
    			// install runs with the pair before any count is read, so getCount and getMax
    			// reflect this installation.
    			CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());
    			
    			// Each of these special count values ends the process after its message.
    			if (CL_IP.getCount() == 999999){
    				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(1, CL_Application.m_sLang) + " [https://activ.vendor.example/]"), "UniversalWebScraper", JOptionPane.INFORMATION_MESSAGE);
    				System.exit(0);
    			}
    			
    			if (CL_IP.getCount() == 9999){
    				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.ERROR_MESSAGE);
    				System.exit(0);
    			}
    			
    			// Characters 2 and 3 of the name choose the path; controlLicence already required
    			// more than ten characters, so substring(2, 4) is in range.
    			if ((m_TxtUser.getText().substring(2, 4).equals("SI")) || (m_TxtUser.getText().substring(2, 4).equals("EN"))){
    				
    				if (CL_IP.getMax() == 9999) {
        				CL_OptionPane.showMessageDialog((JFrame)null, (Object)CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.ERROR_MESSAGE);
        				System.exit(0);
        			}    				
    				
    				// When the count does not exceed the maximum, the user key is stored and the
    				// pirate flag cleared before initializing; otherwise the process exits.
    				if (CL_IP.getCount() <= CL_IP.getMax()){
    					CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
    					CL_Registry.unblockPirate();
        				CL_OptionPane.showMessageDialog((JFrame)null, (Object)CL_AWT.createLabel(CL_Translations.translateByID(36, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.INFORMATION_MESSAGE);
        				CL_OptionPane.showMessageDialog((JFrame)null, (Object)CL_AWT.createLabel(CL_Translations.translateByID(31, CL_Application.m_sLang) + " " + CL_IP.getCount() + "/" + CL_IP.getMax()), "UniversalWebScraper", JOptionPane.INFORMATION_MESSAGE);
                		setVisible(false);
        				CL_Application.m_controller.initialize();
        			}else{
        				CL_OptionPane.showMessageDialog((JFrame)null, (Object)CL_AWT.createLabel(CL_Translations.translateByID(39, CL_Application.m_sLang) + " [" + CL_IP.getCount() + " > " + CL_IP.getMax() + "]"), "UniversalWebScraper", JOptionPane.ERROR_MESSAGE);
                		System.exit(0);
        			}
    			}else{
    				// A count of zero or below gets the same message and exit as exceeding the
    				// limit.
    				if (CL_IP.getCount() > 0){

    					// The limit is the number between the third character and the first
    					// hyphen; for "UW25-ABCDEFG" that is substring(2, 4) = "25". A name with
    					// no hyphen makes indexOf return -1 and substring throw, and non-digits
    					// make parseInt throw.
    					if (CL_IP.getCount() <= Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-")))){
    						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
    						CL_Registry.unblockPirate();
    						CL_OptionPane.showMessageDialog((JFrame)null, (Object)CL_AWT.createLabel(CL_Translations.translateByID(36, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.INFORMATION_MESSAGE);
    						// Reports the remaining allowance as limit minus count; with limit 25
    						// and count 3 it shows 22.
    						CL_OptionPane.showMessageDialog((JFrame)null, (Object)CL_AWT.createLabel(CL_Translations.translateByID(37, CL_Application.m_sLang) + " " + (Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))) - CL_IP.getCount())), "UniversalWebScraper", JOptionPane.INFORMATION_MESSAGE);
    						CL_OptionPane.showMessageDialog((JFrame)null, (Object)CL_AWT.createLabel(CL_Translations.translateByID(38, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.INFORMATION_MESSAGE);
    						    						
    						setVisible(false);
        					CL_Application.m_controller.initialize();
    					}else{
    						CL_OptionPane.showMessageDialog((JFrame)null, (Object)CL_AWT.createLabel(CL_Translations.translateByID(39, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.ERROR_MESSAGE);
    						System.exit(0);
    					}
    					
    				}else{
    					CL_OptionPane.showMessageDialog((JFrame)null, (Object)CL_AWT.createLabel(CL_Translations.translateByID(39, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.ERROR_MESSAGE);
            			System.exit(0);
    				}
    			}
   
    		}else{
    			// A pair that fails controlLicence only shows a message and leaves the dialog open
    			// for another attempt.
    			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(40, CL_Application.m_sLang)), "UniversalWebScraper", JOptionPane.INFORMATION_MESSAGE);
    		}
        }
	}
}
