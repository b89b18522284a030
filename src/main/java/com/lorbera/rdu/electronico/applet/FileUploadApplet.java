package com.lorbera.rdu.electronico.applet;

/**
 * 
 * Applet de carga de documentos
 */
public interface FileUploadApplet {

	/**
	 * llama al proceso de env√≠o de documentos al servidor
	 * 
	 * @return true si el proceso fue correcto
	 */
	boolean startUpload();

}
