/*
 * Subclass of the generic table pane that fills it with partners, supplying a partner-name column
 * and a contact-person column.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.model.Partner;

import javafx.scene.control.TableColumn;

public class PartnersPaneController extends TablePaneController<Partner>
{
    @Override
    protected void initializeTable()
    {
        TableColumn<Partner,String> partnerColumn = new TableColumn( "Partner" );
        partnerColumn.setCellValueFactory( (cellData) -> cellData.getValue().nameProperty() );
        TableColumn<Partner,String> nameColumn = new TableColumn( "Ansprechpartner" );

        getTable().getColumns().addAll( partnerColumn, nameColumn );
    }
}
