package com.lorbera.rdu.electronico.applet;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Opens its dialog from the constructor, so building an instance blocks until the user closes it.
 * Read the outcome with getSelectedFile.
 */
public class RDUFileChooser {
	private JPanel parentPanel;
	private JFileChooser fileChooser;
	private File selectedFile;

	private String selectableFileDescription;
	private String[] selectableFileExtensions;

	/**
	 * Seleccinador de arhcivos
	 * 
	 * @param selectedFile
	 *            previamente seleccionado
	 * @param parentPanel
	 *            panel del que proviene la llamada
	 * @param isSave
	 *            es para grabado o carga?
	 * @param selectableFileDescription
	 *            nombre o definicion de la categoria de los archivos
	 *            seleccionable
	 * @param selectableFileExtensions
	 *            conjunto de extensiones seleccionables
	 */
	public RDUFileChooser(final File selectedFile, final JPanel parentPanel,
			final boolean isSave, final String selectableFileDescription,
			final String... selectableFileExtensions) {
		this.parentPanel = parentPanel;
		this.selectableFileDescription = selectableFileDescription;
		this.selectableFileExtensions = selectableFileExtensions;
		this.selectedFile = selectedFile;

		showFileChooser(isSave);
	}

	/**
	 * Seleccinador de arhcivos
	 * 
	 * @param selectedFile
	 *            previamente seleccionado
	 * @param parentPanel
	 *            panel del que proviene la llamada
	 * @param selectableFileDescription
	 *            nombre o definicion de la categoria de los archivos
	 *            seleccionable
	 * @param selectableFileExtensions
	 *            conjunto de extensiones seleccionables
	 */

	public RDUFileChooser(final File selectedFile, final JPanel parentPanel,
			final String selectableFileDescription,
			final String... selectableFileExtensions) {
		this(selectedFile, parentPanel, false, selectableFileDescription,
				selectableFileExtensions);
	}

	/**
	 * muestra diÃ¡logo de selecciÃ³n de archivo
	 * 
	 * @param isSave
	 */
	private void showFileChooser(final boolean isSave) {
		// When the given file is not a directory, JFileChooser moves up to its parent, so a file
		// chosen earlier opens in its folder. Null starts in the user's default directory.
		this.fileChooser = new JFileChooser(selectedFile);

		// FileNameExtensionFilter throws IllegalArgumentException if no extensions are given or if
		// any is null or empty.
		this.fileChooser
				.setFileFilter(new FileNameExtensionFilter(
						this.selectableFileDescription,
						this.selectableFileExtensions));
		if (isSave) {
			this.fileChooser.showSaveDialog(parentPanel);
		} else {
			this.fileChooser.showOpenDialog(parentPanel);
		}

		// The dialog's return code is ignored, so cancel is not told apart from approve, and this
		// value may be null.
		this.selectedFile = fileChooser.getSelectedFile();
	}
	
	/**
	 * obtiene el archivo seleccionado con el FileChooser
	 * 
	 * @return archivo seleccionado
	 */
	public File getSelectedFile() {
		return selectedFile;
	}

}
