/*
 * Runs one NCBIResultPanel action on a worker thread while a progress dialog is shown. The
 * indicator picks nextPage, pageNumber or OkPerformed by the exact strings "nextpage", "pageNum"
 * and "OK" that the panel passes. If the action completes without an exception, the dialog is
 * hidden and disposed once it returns.
 */
package com.brirador.ncbi;

import torlebex.gui.dialog.ProgressDialog;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.dialog.LogoDlg;

public class PageResultThread implements Runnable {
	private NCBIResultPanel panel;

	/**
	 * Compared case-sensitively in run; any other value shows and closes the dialog without
	 * running an action.
	 */
	private String indicator;

	private List idList;

	public PageResultThread(NCBIResultPanel panel, String indication) {
		this.panel=panel;
		indicator = indication;
	}

	public void run() {
		JDialog dialog = new ProgressDialog(panel.getFrame(),
				"Seach NCBI is Running");
		
		
		LogoDlg.centerWindow(dialog);
		dialog.setVisible(true);

		if (indicator.equals("nextpage")) {
			
			try {
				
				panel.nextPage();
				
			} catch (Exception ex) {
				
				// An exception hides the dialog, reports the failure and enables the controls again.
				if(dialog!=null && dialog.isVisible())
					{dialog.setVisible(false);}
				reportError(ex);
			}
		} else if (indicator.equals("pageNum")) {
			try {
				panel.pageNumber();
			} catch (Exception ex) {
				if (dialog != null && dialog.isVisible()) {
					dialog.setVisible(false);
				}
				reportError(ex);
			}

		} else if (indicator.equals("OK")) {
			try {
				panel.OkPerformed();
			} catch (Exception ex) {
				if (dialog != null && dialog.isVisible()) {
					dialog.setVisible(false);

				}
				reportError(ex);
			}

			if (dialog != null && dialog.isVisible()) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		}

		if (dialog != null && dialog.isVisible()) {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

	public void setIdList(List idList) {
		this.idList = idList;
	}

	/**
	 * Prints the trace, shows msg3 over the owner's frame and enables the panel controls that the
	 * failed action had disabled.
	 */
	private void reportError(Exception ex) {
		ex.printStackTrace();
		JOptionPane.showMessageDialog(panel.getFrame(), MyResource
				.getString("NCBIResultPanel_msg3"),
				MyResource.getString("sys.warn"),
				JOptionPane.WARNING_MESSAGE);
		panel.setTrue();
	}
}
