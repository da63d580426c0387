/*
 * Shows booking requests in a tab pane of three table views, each loaded from its own FXML layout,
 * and wires actions into the first tab only. That tab's controller gets the PENDING status and an
 * action controller whose double-click and context menu call back into this class. Creating an
 * offer opens a dialog on the window holding the pane, and removing a request deletes it after
 * confirmation. The pane and views are built on the first getView call and kept in fields that the
 * inner controllers read later, so those actions need getView to have run.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.action.CreateOfferAction;
import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.controller.BookingRequestPaneController;
import de.h17p.dcv.controller.OfferAcceptedPaneController;
import de.h17p.dcv.controller.OfferCreatedPaneController;
import de.h17p.dcv.controller.TableActionController;
import de.h17p.dcv.controller.TableDoubleClickEvent;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.TreeChild;
import de.h17p.dcv.model.User;
import de.h17p.mail.Attachment;
import de.h17p.resource.Properties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * Tree child showing new booking requests, sent offers and accepted offers in separate tabs.
 */
public class RequestsTreeChild extends BookingSystemTreeChild {

	private TabPane view;
	private BookingView<BookingRequestPaneController> newRequestsView;
	private BookingView<OfferCreatedPaneController> offerSentView;
	private BookingView<OfferAcceptedPaneController> offerAcceptedView;

	/**
	 * Create the tree child for booking requests.
	 * 
	 * @param treeChild the tree child description
	 */
	public RequestsTreeChild(TreeChild treeChild) {
		super(treeChild);
	}

	@Override
	public Node getView() {
		// The pane is built once and cached, so later calls return the same pane. All three tabs
		// are added together only after all three layouts have loaded. If any layout fails, the
		// stack trace is printed and the cached pane stays without tabs.
		if (view == null) {
			view = new TabPane();
			// Tabs get no close button, so all three views stay reachable.
			view.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
			try {
				newRequestsView = new BookingView<>("/de/h17p/dcv/view/NewRequestPane.fxml");
				offerSentView = new BookingView<>("/de/h17p/dcv/view/OfferCreatedPane.fxml");
				offerAcceptedView = new BookingView<>("/de/h17p/dcv/view/OfferAcceptedPane.fxml");
				view.getTabs().addAll(new Tab("Neue Anfragen", newRequestsView),
						new Tab("Angebote", offerSentView),
						new Tab("Bestätigte Angebote", offerAcceptedView));
				// Only the new-requests view gets a status and an action controller here; this
				// class gives the other two tabs neither.
				newRequestsView.getController().setBookingStatus(BookingStatus.PENDING, new PendingTableActionController());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return view;
	}
	/**
	 * Rows handled by this controller do nothing on double-click and get no context menu.
	 */
	private class OfferSentActionController implements TableActionController<BookingRequest> {

		@Override
		public EventHandler<TableDoubleClickEvent<BookingRequest>> getDoubleClickHandler() {
			return event -> {};
		}

		@Override
		public ContextMenu getContextMenu() {
			return null;
		}
	}

	private class PendingTableActionController implements TableActionController<BookingRequest> {

		private ContextMenu contextMenu;

		@Override
		public EventHandler<TableDoubleClickEvent<BookingRequest>> getDoubleClickHandler() {
			// Double-click acts on the clicked row's item, while the menu entries below act on the
			// view's current selection.
			return event -> createOffer(event.getTableItem());
		}

		@Override
		public ContextMenu getContextMenu() {
			// The menu is created on the first request and reused afterwards, so its two entries
			// are built once per controller.
			if (contextMenu == null) {
				contextMenu = new ContextMenu();
				MenuItem createOffer = new MenuItem("Angebot erstellen");
				createOffer.setOnAction(event -> createOffer(newRequestsView.getController().getSelectedItem()));
				contextMenu.getItems().add(createOffer);
				MenuItem removeRequest = new MenuItem("Anfrage löschen");
				removeRequest.setOnAction(event -> removeBookingRequest(newRequestsView.getController().getSelectedItem()));
				contextMenu.getItems().add(removeRequest);
			}
			return contextMenu;
		}

		private void removeBookingRequest(BookingRequest booking) {
			Alert insertQuestion = new Alert(Alert.AlertType.CONFIRMATION,
					"Soll die Anfrage wirklich gelöscht werden?",
					ButtonType.YES, ButtonType.NO);
			Optional<ButtonType> result = insertQuestion.showAndWait();
			// Only an explicit YES deletes; NO or closing the dialog leaves the request untouched.
			// The database removal comes first, then the in-memory request is marked REMOVED.
			if (result.isPresent() && result.get().equals(ButtonType.YES)) {
				DataBase.getInstance().removeBookingRequest(booking);
				booking.setBookingStatus(BookingStatus.REMOVED);				
			}
		}

		private void createOffer(BookingRequest booking) {
			// The dialog's owner is the window of the scene that contains the pane's parent, so
			// the pane must be attached to a scene when this runs.
			new CreateOfferAction().doAction(booking, view.getParent().getScene().getWindow());			
		}
	}

	private void sendMail(String message, BookingRequest booking, ByteArrayOutputStream pdfBytes, String prefix) {
		User user = DataBase.getInstance().getActualUser();
		Attachment attachment = new Attachment();
		attachment.setBinary(true);
		attachment.setMimeType("application/pdf");
		attachment.setContent(pdfBytes.toByteArray());
		// The file name joins the prefix, first name and last name with hyphens. Today's date
		// follows as dd-MM-yyyy directly after the last name, with no separator, and the name ends
		// in .pdf.
		attachment.setFilename(prefix + "-" + booking.getCustomer().getFirstName() + "-" + booking.getCustomer().getLastName() + 
				LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))+ ".pdf");
		// The template values are keyed by the placeholder names used in INVOICE_MESSAGE. Dates
		// are formatted dd.MM.yyyy, and the phone number is the partner country's area code, a
		// space, then the partner's phone.
		Properties properties = new Properties();
		properties.put("customer",  booking.getCustomer().getFullName());
		properties.put("partner",  user.getPartner().getName());
		properties.put("requestDate",  booking.getCreateDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
		properties.put("startDate",  booking.getStartDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
		properties.put("endDate",  booking.getEndDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
		properties.put("link", createLink(booking));
		properties.put("phoneNumber", user.getPartner().getAddress().getCountry().getAreaCode() + " " +
				user.getPartner().getCommunication().getPhone());
		properties.put("town", user.getPartner().getAddress().getTown());
		properties.put("user", user.getFirstName() + " " + user.getLastName());
	}

	private String createLink(BookingRequest booking) {
		// Builds the acceptance link from a fixed address plus the booking's id as a query
		// parameter.
		return "https://camper-rental.example/acceptBooking.php?booking=" + booking.getId();
	}

	/**
	 * Mail text whose ${...} placeholders match the keys that sendMail puts into its properties.
	 */
	private static String INVOICE_MESSAGE = "Hallo ${customer}\n\n" + 
			"Sie haben am ${requestDate} Ihre Anfrage bestätigt.\n" +
			"Für den Zeitraum von ${startDate} bis ${endDate} haben wir das von Ihnen gewünschte Fahrzeug für Sie reserviert.\n" +
			"Bei Fragen antworten Si bitte direkt auf diese Mail oder rufen uns an unter der Telefonnummer ${phoneNumber}\n\n" +
			"Freundliche Grüsse aus ${town}\n\n" +
			"${user}";
}
