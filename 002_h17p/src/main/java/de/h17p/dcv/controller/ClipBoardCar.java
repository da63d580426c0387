package de.h17p.dcv.controller;

import java.io.Serializable;

/**
 * A car of the catalogue as it is put on the drag board: id and name only.
 */
public class ClipBoardCar implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name;

    public ClipBoardCar(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }
}
