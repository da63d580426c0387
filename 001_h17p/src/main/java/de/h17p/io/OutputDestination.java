package de.h17p.io;

/**
 * Target for text output: print appends text, println ends the line.
 */
public interface OutputDestination {
	
    /** Erzeugt einen Zeilenumbruch. */
    void println();

    /** Schreibt den uebergebenen String auf den Bildschirm oder eine andere
     * Standardausgabe
     * @param text String, der ausgegeben werden soll.
     */
    void println(String text);

    /**
     * Schreibt String text ohne Zeilenumbruch ans Ende.
     * @param text String, der ausgegeben werden soll.
     */
    void print(String text);
}
