/*
 * Builds the invoice table when TablePaneController calls initializeTable: six columns bound to
 * Invoice properties, added in a fixed order, then all invoices from the DataBase singleton as
 * rows. The three date columns render through DateCell with "dd.MM.yyyy", so an unset date shows
 * as empty. The amount column comes from PartnerCarsPaneController.getPriceColumn and the name
 * column from the customer's full name property.
 */
package de.h17p.dcv.controller;

import de.h17p.control.table.H17PTableColumn;
import de.h17p.control.table.cells.DateCell;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.invoice.Invoice;

import java.time.LocalDate;

import javafx.scene.control.TableColumn;

/**
 * Table of the partner's invoices: number, dates, customer and amount.
 */
public class InvoicePaneController extends TablePaneController<Invoice> {

    @Override
    protected void initializeTable() {
        H17PTableColumn<Invoice, String> invoiceNumberColumn = new H17PTableColumn<>("Rechnungsnummer");
        invoiceNumberColumn.setCellValueFactory(invoice -> invoice.getValue().invoiceNumberProperty());
        invoiceNumberColumn.setMinWidth(150);

        H17PTableColumn<Invoice, LocalDate> invoiceDateColumn = new H17PTableColumn<>("Rechnungsdatum");
        invoiceDateColumn.setCellValueFactory(invoice -> invoice.getValue().invoiceDateProperty());
        invoiceDateColumn.setCellFactory(column -> new DateCell<>("dd.MM.yyyy"));
        invoiceDateColumn.setMinWidth(130);

        // A plain TableColumn, unlike the other five columns.
        TableColumn<Invoice, String> nameColumn = new TableColumn<>("Name");
        // Each invoice needs a customer; a null customer throws when this cell's value is
        // requested.
        nameColumn.setCellValueFactory(invoice -> invoice.getValue().getCustomer().fullNameProperty());
        nameColumn.setMinWidth(200);

        // Takes the header and the value factory and returns the column already set up for
        // amounts; only the width is adjusted here.
        H17PTableColumn<Invoice, Integer> amountColumn = PartnerCarsPaneController.getPriceColumn("Betrag",
                invoice -> invoice.getValue().getObservableAmount());
        amountColumn.setMinWidth(120);

        H17PTableColumn<Invoice, LocalDate> dateOfPaymentColumn = new H17PTableColumn<>("Zahlbar bis");
        dateOfPaymentColumn.setCellValueFactory(invoice -> invoice.getValue().dateOfPaymentProperty());
        dateOfPaymentColumn.setCellFactory(column -> new DateCell<>("dd.MM.yyyy"));
        dateOfPaymentColumn.setMinWidth(110);

        H17PTableColumn<Invoice, LocalDate> datePayedColumn = new H17PTableColumn<>("Bezahlt am");
        datePayedColumn.setCellValueFactory(invoice -> invoice.getValue().datePayedProperty());
        datePayedColumn.setCellFactory(column -> new DateCell<>("dd.MM.yyyy"));
        datePayedColumn.setMinWidth(110);

        // The order of this call is the order of the columns on screen.
        getTable().getColumns().addAll(invoiceNumberColumn, invoiceDateColumn, nameColumn, amountColumn,
                dateOfPaymentColumn, datePayedColumn);

        // Rows are set only after all columns exist.
        setItems(DataBase.getInstance().findInvoices());
    }
}
