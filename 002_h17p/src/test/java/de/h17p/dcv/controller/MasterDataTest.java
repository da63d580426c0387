/*
 * Drives the main window's master-data views (catalogue and partner cars, partner, accessories,
 * customers, profile, options, seasons, admin texts) and checks what they store in the program's
 * tables and the web site's calendar and form tables. Each test starts a server, logs in as
 * administrator and shows the window at the screen's origin; show() and treeItem() find a tree
 * item anywhere in a tab's tree and return the view on the right. Control work goes through
 * fx(...) on the FX thread, blocking dialogs are started with Platform.runLater, and drag() moves
 * the mouse with the JavaFX robot, one FX call at a time.
 */
package de.h17p.dcv.controller;

import static de.h17p.dcv.StandIns.answer;
import static de.h17p.dcv.StandIns.await;
import static de.h17p.dcv.StandIns.dialog;
import static de.h17p.dcv.StandIns.fx;
import static de.h17p.dcv.StandIns.menuItem;
import static de.h17p.dcv.StandIns.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import de.h17p.dcv.StandIns;
import de.h17p.dcv.control.AccessoryDialog;
import de.h17p.dcv.control.MessageLineEditor;
import de.h17p.dcv.control.SeasonPicker;
import de.h17p.dcv.control.SeasonSelection;
import de.h17p.dcv.control.tree.BookingSystemTreeChild;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.Title;
import de.h17p.dcv.wp.booking.FormField;
import de.h17p.dcv.wp.booking.LanguageSettings;
import de.h17p.json.JSONMapper;
import de.h17p.stubs.booking.BookingServer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableRow;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;

import org.json.simple.JSONValue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The master-data jobs, each reached from its tree item in the program's main window, against the
 * booking server's stand-in (stubs: BookingServer) started here, logged in as admin of partner MV.
 */
class MasterDataTest {

	/**
	 * Started for each test and stopped after it, so ids and counts come from the same seed each
	 * time.
	 */
	private BookingServer server;
	private Stage stage;
	/**
	 * The window's TabPane with id tabPane; each of its tabs holds a tree.
	 */
	private TabPane tabs;
	/**
	 * Its center shows the selected item's view, sometimes wrapped in a ScrollPane.
	 */
	private BorderPane right;

	@BeforeAll
	static void startToolkit() {
		// Started once for the class, before any window is opened.
		StandIns.startToolkit();
	}

	/**
	 * Each job starts from the stand-in's seed.
	 */
	@BeforeEach
	void showMainWindow() throws Exception {
		server = StandIns.startBookingServer();
		DataBase.getInstance().doLogin("admin", "dcv-admin-2026");
		stage = StandIns.showMainWindow();
		// on the screen as a whole, for the drag with the mouse
		fx(() -> {
			stage.setX(0);
			stage.setY(0);
			return null;
		});
		tabs = (TabPane) stage.getScene().lookup("#tabPane");
		right = StandIns.rightPane(stage);
	}

	@AfterEach
	void closeMainWindow() throws Exception {
		fx(() -> {
			stage.close();
			return null;
		});
		StandIns.stopBookingServer(server);
	}

	@Test
	void carsConfigurationSavedAndACatalogueCarDroppedOntoTheOwnCars() throws Exception {
		// The catalogue car's view, where the configuration text gets one more line.
		Node car = show("Fahrzeuge", "Hymer B-Klasse 580");
		fx(() -> {
			((TextArea) car.lookup("#carConfiguration")).appendText("\nMarkise");
			((Button) car.lookup("#save")).fire();
			return null;
		});
		// The stored text keeps the umlaut as a backslash-u escape, so the expected text is
		// written with it.
		assertTrue(query("SELECT CONFIGURATIONS FROM DCV_CAR WHERE ID=2").contains("Schlafpl\\u00E4tze\nMarkise"));

		show("Fahrzeuge", "Fahrzeuge");
		// Only rows the table has rendered exist as TableRow nodes; the one at index 2 is dragged.
		TableRow<?> row = fx(() -> rows(right).stream().filter(r -> r.getIndex() == 2).findFirst().orElseThrow());
		TreeCell<?> ownCars = fx(() -> stage.getScene().getRoot().lookupAll(".tree-cell").stream()
				.map(TreeCell.class::cast).filter(cell -> "Meine Fahrzeuge".equals(String.valueOf(cell.getItem())))
				.findFirst().orElseThrow());
		// The drop onto "Meine Fahrzeuge" adds that catalogue car to the partner as PR_002, which
		// becomes the fourth child of that tree item.
		drag(row, ownCars);
		await("PR_002", "SELECT NAME FROM DCV_PARTNER_CAR WHERE PARTNER=1 AND CAR=3");
		assertEquals("PR_002", fx(() -> treeItem("Fahrzeuge", "Meine Fahrzeuge").getChildren().get(3).getValue().toString()));
	}

	@Test
	void partnerCarDescribedSavedActivatedAndRemoved() throws Exception {
		// a partner without web booking form yet: the first activation makes it
		query("DELETE FROM wp_wpbs_forms");
		// The login is repeated after the forms are removed.
		DataBase.getInstance().doLogin("admin", "dcv-admin-2026");
		DataBase.getInstance().addCarToPartner(DataBase.getInstance().getActualUser().getPartner(), 1);
		TabPane car = (TabPane) show("Fahrzeuge", "KB_002");
		// Tab 1 of the car's view holds its description, tab 2 its name, prices and activation.
		Node description = content(car.getTabs().get(1));
		fx(() -> {
			((TextField) description.lookup("#licensePlate")).setText("B-MV 105");
			((TextArea) description.lookup("#optionaEquipment")).setText("Fahrradträger");
			((Button) description.lookup("#save")).fire();
			return null;
		});
		Node settings = content(car.getTabs().get(2));
		Button save = (Button) settings.lookup("#savePrices");
		fx(() -> {
			((TextField) settings.lookup("#name")).setText("KB_010");
			return null;
		});
		// a price of 0 is refused
		assertTrue(save.isDisabled());
		fx(() -> {
			spinner(settings, "#lowSeason").getValueFactory().setValue(90);
			spinner(settings, "#shoulderSeason").getValueFactory().setValue(110);
			spinner(settings, "#peakSeason").getValueFactory().setValue(140);
			save.fire();
			return null;
		});
		// never activated, so without web calendar
		assertEquals("90|110|140|0|0", query("SELECT PRICE_LOW_SEASON, PRICE_SHOULDER_SEASON, PRICE_PEAK_SEASON, ACTIVE, "
				+ "CALENDAR FROM DCV_PARTNER_CAR WHERE NAME='KB_010'"));

		fx(() -> {
			((CheckBox) settings.lookup("#active")).fire();
			save.fire();
			return null;
		});
		// Activation creates the calendar named from the partner prefix and the car name, with 92
		// events priced at the peak price of 140.
		assertEquals("92", query("SELECT COUNT(*) AS n FROM wp_wpbs_events e JOIN wp_wpbs_calendars c ON c.id=e.calendar_id "
				+ "WHERE c.name='MV_KB_010' AND e.price=140"));
		assertEquals("B-MV 105|Fahrradtr\\u00E4ger|1|MV_KB_010", query("SELECT p.LICENSE_PLATE, p.OPTIONAL_EQUIPMENT, "
				+ "p.ACTIVE, c.name AS calendar FROM DCV_PARTNER_CAR p JOIN wp_wpbs_calendars c ON c.id=p.CALENDAR "
				+ "WHERE p.NAME='KB_010'"));
		String stored = query("SELECT fields FROM wp_wpbs_forms WHERE name='MV_Auswahl'");
		// The form is rebuilt on activation; its field ids come out in this order.
		List<FormField> fields = new JSONMapper<FormField>().map(stored, FormField.class);
		// customer fields, options title, the accessories to choose, hand-over and cleaning, total, message
		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 50, 51, 20, 21, 10, 12),
				fields.stream().map(FormField::getId).collect(Collectors.toList()));
		// Index 8 is the ninth field, id 9, whose default language holds the three country options
		// and is required.
		LanguageSettings country = fields.get(8).getLanguageValues().get("default");
		assertEquals(List.of("Deutschland", "Schweiz", "Österreich"), country.getOptions());
		assertTrue(country.isRequired());
		// Mapping the stored JSON to fields and writing it back gives the same JSON, so the mapper
		// drops nothing.
		assertEquals(JSONValue.parse(stored), JSONValue.parse(new JSONMapper<FormField>().toString(fields)));

		show("Fahrzeuge", "Meine Fahrzeuge");
		// Removing the car at row 3 deletes its web calendar too and leaves the three other
		// partner cars in the tree.
		menuItem(right, 3, "Entfernen");
		answer(ButtonType.YES);
		await("0", "SELECT COUNT(*) AS n FROM wp_wpbs_calendars WHERE name='MV_KB_010'");
		assertEquals(3, fx(() -> treeItem("Fahrzeuge", "Meine Fahrzeuge").getChildren().size()));
	}

	@Test
	void partnerSavedTwiceAndDiscarded() throws Exception {
		TabPane partner = (TabPane) show("Verwaltung", "Beispiel Camping AG");
		Node pane = content(partner.getTabs().get(0));
		Button save = (Button) pane.lookup("#savePartner");
		// Two saves in a row: the second one, on an already saved partner, must store the town as
		// well.
		fx(() -> {
			((TextField) pane.lookup("#phone")).setText("41 1111111");
			save.fire();
			((TextField) pane.lookup("#town")).setText("Luzern");
			save.fire();
			return null;
		});
		assertEquals("41 1111111|Luzern", query("SELECT c.PHONE, a.TOWN FROM DCV_PARTNER p JOIN DCV_COMMUNICATION c "
				+ "ON c.ID=p.COMMUNICATION JOIN DCV_ADDRESS a ON a.ID=p.ADDRESS WHERE p.ID=2"));

		fx(() -> {
			((TextField) pane.lookup("#town")).setText("");
			return null;
		});
		// the town may not be empty
		assertTrue(save.isDisabled());
		// Discarding goes back to the last saved values, not to the seed, and leaves nothing to
		// save.
		fx(() -> {
			((TextField) pane.lookup("#phone")).setText("41 2222222");
			((Button) pane.lookup("#discardChanges")).fire();
			return null;
		});
		assertEquals(List.of("Luzern", "41 1111111"), List.of(((TextField) pane.lookup("#town")).getText(),
				((TextField) pane.lookup("#phone")).getText()));
		assertTrue(save.isDisabled());
	}

	@Test
	void accessoriesAddedEditedAndDeleted() throws Exception {
		show("Fahrzeuge", "Zubehör");
		// showDialog blocks until the dialog closes, so it is started with runLater and answered
		// from here.
		Platform.runLater(() -> {
			try {
				new AccessoryDialog().showDialog(DataBase.getInstance().getActualUser().getPartner().createNewAccessory());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		DialogPane dialog = dialog(pane -> pane.lookup("#accessoryName") != null);
		Button ok = (Button) dialog.lookupButton(ButtonType.OK);
		fx(() -> {
			((TextField) dialog.lookup("#accessoryName")).setText("Hundekorb");
			((RadioButton) dialog.lookup("#perDay")).fire();
			return null;
		});
		// per day at a price of 0 is refused
		assertTrue(ok.isDisabled());
		fx(() -> {
			// A price above 0 enables OK.
			spinner(dialog, "#price").getValueFactory().setValue(5);
			ok.fire();
			return null;
		});
		// Saving the accessory also writes it into the partner's form.
		await("Hundekorb", "SELECT fields FROM wp_wpbs_forms WHERE name='MV_Auswahl'");

		// Index 3 is taken as the accessory just added.
		Accessory added = DataBase.getInstance().findAccessories().get(3);
		Platform.runLater(() -> {
			try {
				new AccessoryDialog().showDialog(added);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		DialogPane edit = dialog(pane -> pane.lookup("#accessoryName") != null);
		fx(() -> {
			spinner(edit, "#price").getValueFactory().setValue(7);
			((Button) edit.lookupButton(ButtonType.OK)).fire();
			return null;
		});
		await("7", "SELECT PRICE FROM DCV_ACCESSORY WHERE ID=?", added.getId());
		// the form is updated right after
		fx(() -> null);
		LanguageSettings dogBasket = new JSONMapper<FormField>().map(query("SELECT fields FROM wp_wpbs_forms WHERE "
				+ "name='MV_Auswahl'"), FormField.class).stream().filter(field -> field.getId() == added.getFieldIndex())
				.findFirst().orElseThrow().getLanguageValues().get("default");
		// The pricing option holds the price, then the label with the price per day.
		assertEquals(List.of("7|Hundekorb 7€/pro Tag"), dogBasket.getPricingOptions());
		assertEquals("per_day", dogBasket.getPaymentType());

		// Deleting the row at index 3 removes the accessory and its form entry.
		menuItem(right, 3, "Löschen");
		answer(ButtonType.YES);
		await("0", "SELECT COUNT(*) AS n FROM DCV_ACCESSORY WHERE ID=?", added.getId());
		// the form is updated right after
		fx(() -> null);
		assertFalse(query("SELECT fields FROM wp_wpbs_forms WHERE name='MV_Auswahl'").contains("Hundekorb"));
	}

	@Test
	void customerAddedWithTitleEditedAndBooked() throws Exception {
		show("Buchungen", "Kunden");
		// The menu of row 5 offers a new customer.
		menuItem(right, 5, "Neuer Kunde");
		DialogPane customer = dialog(pane -> pane.lookup("#customerName") != null);
		fx(() -> {
			@SuppressWarnings("unchecked")
			ComboBox<Title> title = (ComboBox<Title>) customer.lookup("#titleSelection");
			// The title chosen here is stored as TITLE 3.
			title.getSelectionModel().select(DataBase.getInstance().findTitle("Frau"));
			((TextField) customer.lookup("#customerFirstName")).setText("Erika");
			((TextField) customer.lookup("#customerName")).setText("Schmidt");
			((TextField) customer.lookup("#customerTown")).setText("Köln");
			((Button) customer.lookupButton(ButtonType.APPLY)).fire();
			return null;
		});
		await("3|K\\u00F6ln", "SELECT c.TITLE, a.TOWN FROM DCV_CUSTOMER c JOIN DCV_ADDRESS a ON a.ID=c.ADDRESS "
				+ "WHERE c.LAST_NAME='Schmidt'");

		menuItem(right, 0, "Kunde bearbeiten");
		DialogPane edit = dialog(pane -> pane.lookup("#customerName") != null);
		TextField mobile = (TextField) edit.lookup("#customerMobile");
		// The mobile field can be edited in the edit dialog.
		assertFalse(mobile.isDisabled());
		fx(() -> {
			mobile.setText("160 999999");
			((Button) edit.lookupButton(ButtonType.APPLY)).fire();
			return null;
		});
		await("160 999999", "SELECT MOBILE FROM DCV_COMMUNICATION WHERE ID=3");

		// Choosing entry 1 of the partner cars stores a booking with partner car 2 for the new
		// customer.
		menuItem(right, 1, "Buchung erstellen");
		DialogPane offer = dialog(pane -> pane.lookup("#partnerCars") != null);
		fx(() -> {
			((ComboBox<?>) offer.lookup("#partnerCars")).getSelectionModel().select(1);
			((Button) offer.lookupButton(ButtonType.OK)).fire();
			return null;
		});
		await("1", "SELECT COUNT(*) FROM DCV_RENTAL r JOIN DCV_CUSTOMER c ON c.ID=r.CUSTOMER JOIN DCV_INVOICE_CAR i "
				+ "ON i.BOOKING=r.ID WHERE c.LAST_NAME='Schmidt' AND i.PARTNER_CAR=2");
	}

	@Test
	void profileShowsTheUserAndPartner() throws Exception {
		Node profile = show("Verwaltung", "Profil");
		// The profile shows title, user name, partner name and phone of the logged-in user.
		assertEquals(List.of("Frau", "admin", "Musterverleih GmbH", "30 1234567"),
				List.of(text(profile, "#title"), text(profile, "#userName"), text(profile, "#partnerName"),
						text(profile, "#phone")));
	}

	@Test
	void commonOptionsSavedAndDiscardRestoresThePaymentType() throws Exception {
		TabPane options = (TabPane) show("Verwaltung", "Optionen");
		Node common = content(options.getTabs().get(0));
		fx(() -> {
			Spinner<Integer> handOverSum = spinner(common, "#handOverSum");
			// 60 is set and then the editor is emptied and committed; the stored 60 shows that the
			// empty text does not overwrite the amount.
			handOverSum.getValueFactory().setValue(60);
			// an emptied field keeps the amount
			handOverSum.getEditor().setText("");
			handOverSum.commitValue();
			((Button) common.lookup("#savePrices")).fire();
			((RadioButton) common.lookup("#partialPaymentTypeEuro")).fire();
			((Button) common.lookup("#discardChanges")).fire();
			return null;
		});
		assertEquals("60", query("SELECT HAND_OVER_SUM FROM DCV_PARTNER WHERE ID=1"));
		assertTrue(((RadioButton) common.lookup("#partialPaymentTypePercent")).isSelected());
		assertTrue(((Button) common.lookup("#savePrices")).isDisabled());
	}

	@Test
	void seasonAddedChangedAndRemovedWithTheCarsDaysPriced() throws Exception {
		SeasonSelection peak = peakSeasons();
		List<Button> buttons = buttons(peak);
		fx(() -> {
			// Button 0 adds a season picker at index 1; button 1 saves.
			buttons.get(0).fire();
			picker(peak, 1).getEnd().setValue(LocalDate.of(2027, 9, 10));
			buttons.get(1).fire();
			return null;
		});
		// Calendar 1 has 102 days priced at 139 under Hauptsaison; moving the end five days later
		// gives 107, one priced event per day.
		assertEquals("102", days("Hauptsaison", 139));

		fx(() -> {
			picker(peak, 1).getEnd().setValue(LocalDate.of(2027, 9, 15));
			buttons.get(1).fire();
			return null;
		});
		assertEquals("107", days("Hauptsaison", 139));

		fx(() -> {
			((Button) picker(peak, 1).getChildren().stream().filter(Button.class::isInstance).findFirst().orElseThrow()).fire();
			buttons.get(1).fire();
			return null;
		});
		assertEquals("1", query("SELECT COUNT(*) AS n FROM DCV_SEASON WHERE PARTNER=1 AND TYPE='PEAK'"));
	}

	@Test
	void twoSeasonsAddedToAnEmptiedPane() throws Exception {
		SeasonSelection peak = peakSeasons();
		Button add = buttons(peak).get(0);
		fx(() -> {
			((Button) picker(peak, 0).getChildren().stream().filter(Button.class::isInstance).findFirst().orElseThrow()).fire();
			add.fire();
			// the first new season has no end, so the second one gets no start
			add.fire();
			return null;
		});
		assertNull(fx(() -> picker(peak, 1).getStart().getValue()));
	}

	@Test
	void seasonWithItsStartMovedBehindItsEndSavable() throws Exception {
		SeasonSelection peak = peakSeasons();
		List<Button> buttons = buttons(peak);
		fx(() -> {
			picker(peak, 0).getStart().setValue(LocalDate.of(2027, 9, 5));
			return null;
		});
		// the end moves to the day after the start
		assertEquals(LocalDate.of(2027, 9, 6), fx(() -> picker(peak, 0).getEnd().getValue()));
		// Save stays enabled after the end has moved.
		assertFalse(buttons.get(1).isDisabled());
	}

	@Test
	void adminTextsEditedSavedAndDiscarded() throws Exception {
		Node admin = show("Verwaltung", "Administration");
		VBox hints = (VBox) admin.lookup("#hints");
		fx(() -> {
			((TextField) admin.lookup("#title")).setText("Ihr Angebot");
			((TextArea) hints.getChildren().get(1).lookup(".text-area")).appendText(" Preise in Euro.");
			((Button) admin.lookup("#addHint")).fire();
			((TextArea) hints.getChildren().get(2).lookup(".text-area")).setText("Wir freuen uns auf Sie.");
			remove((MessageLineEditor) hints.getChildren().get(0));
			((Button) admin.lookup("#save")).fire();
			return null;
		});
		assertEquals("Ihr Angebot|1|Dieses Angebot ist 14 Tage g\\u00FCltig. Preise in Euro.\nIhr Angebot|2|"
				+ "Wir freuen uns auf Sie.", query("SELECT t.TITLE, l.MESSAGE_LINE, l.TEXT "
				+ "FROM DCV_INVOICE_TYPE t JOIN DCV_MESSAGE_LINE l ON l.INVOICE_TYPE=t.ID WHERE t.ID=1 ORDER BY l.MESSAGE_LINE"));

		fx(() -> {
			((TextField) admin.lookup("#title")).setText("XYZ");
			remove((MessageLineEditor) hints.getChildren().get(0));
			((Button) admin.lookup("#discardChanges")).fire();
			return null;
		});
		assertEquals("Ihr Angebot", text(admin, "#title"));
		assertEquals(2, hints.getChildren().size());
	}

	/**
	 * Selects the tree item of the tab and returns the view shown on the right.
	 */
	private Node show(String tab, String item) throws Exception {
		return fx(() -> {
			// The item is looked up first, so its tab can be selected and its parent expanded
			// before it is selected in its own tree view.
			TreeItem<BookingSystemTreeChild> treeItem = treeItem(tab, item);
			tabs.getSelectionModel().select(tabs.getTabs().stream().filter(t -> t.getText().equals(tab)).findFirst().orElseThrow());
			treeItem.getParent().setExpanded(true);
			treeItem.getValue().getTreeView().getSelectionModel().select(treeItem);
			// Styles and layout are applied so the view shown on the right is rendered before it
			// is returned.
			stage.getScene().getRoot().applyCss();
			stage.getScene().getRoot().layout();
			Node view = right.getCenter();
			return view instanceof ScrollPane ? ((ScrollPane) view).getContent() : view;
		});
	}

	@SuppressWarnings("unchecked")
	private TreeItem<BookingSystemTreeChild> treeItem(String tab, String item) {
		TreeView<BookingSystemTreeChild> tree = (TreeView<BookingSystemTreeChild>) tabs.getTabs().stream()
				.filter(t -> t.getText().equals(tab)).findFirst().orElseThrow().getContent();
		// A breadth-first search over the whole tree: each item's children are appended while the
		// list is walked by index, which a for-each loop would reject, and the first item with
		// matching text wins.
		List<TreeItem<BookingSystemTreeChild>> items = new ArrayList<>(tree.getRoot().getChildren());
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getValue().toString().equals(item))
				return items.get(i);
			items.addAll(items.get(i).getChildren());
		}
		return fail("no tree item " + item);
	}

	private static Node content(Tab tab) {
		// Every tab used here has a ScrollPane as content.
		return ((ScrollPane) tab.getContent()).getContent();
	}

	private static List<TableRow<?>> rows(Node view) {
		// A view wrapped in a ScrollPane is searched inside it.
		Node table = view instanceof ScrollPane ? ((ScrollPane) view).getContent() : view;
		List<TableRow<?>> rows = new ArrayList<>();
		table.lookupAll(".table-row-cell").forEach(row -> rows.add((TableRow<?>) row));
		return rows;
	}

	/**
	 * Drags the node onto the target with the mouse, as a user does.
	 */
	private static void drag(Node node, Node target) throws Exception {
		// The JavaFX robot is created and used only on the FX thread, so each step goes through
		// fx.
		Robot robot = fx(Robot::new);
		// The drag starts 10 pixels into the row and ends 30 pixels into the target, both at half
		// their height.
		Point2D from = fx(() -> node.localToScreen(10, node.getBoundsInLocal().getHeight() / 2));
		Point2D to = fx(() -> target.localToScreen(30, target.getBoundsInLocal().getHeight() / 2));
		fx(() -> {
			robot.mouseMove(from);
			robot.mousePress(MouseButton.PRIMARY);
			return null;
		});
		// Ten steps of 100 ms move the mouse in tenths of the distance, so the drag is seen as
		// movement, and step 10 ends on the target.
		for (int step = 1; step <= 10; step++) {
			Point2D at = from.add(to.subtract(from).multiply(step / 10.0));
			fx(() -> {
				robot.mouseMove(at);
				return null;
			});
			Thread.sleep(100);
		}
		fx(() -> {
			robot.mouseRelease(MouseButton.PRIMARY);
			return null;
		});
		// Waits for the drop, then for the FX work it queued.
		Thread.sleep(500);
		fx(() -> null);
	}

	@SuppressWarnings("unchecked")
	private static Spinner<Integer> spinner(Node parent, String id) {
		return (Spinner<Integer>) parent.lookup(id);
	}

	/**
	 * The peak-season pane of Verwaltung > Optionen, shown.
	 */
	private SeasonSelection peakSeasons() throws Exception {
		TabPane options = (TabPane) show("Verwaltung", "Optionen");
		// Tab 1 of the options view holds the season panes.
		return (SeasonSelection) content(options.getTabs().get(1)).lookup("#peakSeasonPane");
	}

	/**
	 * The season pane's own buttons: " + ", "Speichern", "Verwerfen".
	 */
	private static List<Button> buttons(SeasonSelection selection) throws Exception {
		// Only buttons whose parent is the selection itself count, which leaves out the pickers'
		// own buttons; the list keeps the order of the lookup.
		return fx(() -> new ArrayList<>(selection.lookupAll(".button").stream()
				.filter(node -> node.getParent() == selection).map(Button.class::cast).toList()));
	}

	private static SeasonPicker picker(SeasonSelection selection, int index) {
		// The pickers are the children of the first GridPane in the selection, in their order.
		GridPane pickers = (GridPane) selection.getChildren().stream().filter(GridPane.class::isInstance).findFirst()
				.orElseThrow();
		return (SeasonPicker) pickers.getChildren().get(index);
	}

	private static void remove(MessageLineEditor editor) {
		((Button) editor.getChildren().stream().filter(Button.class::isInstance).findFirst().orElseThrow()).fire();
	}

	private static String text(Node parent, String id) {
		return ((TextField) parent.lookup(id)).getText();
	}

	private static String days(String season, int price) throws Exception {
		// Counts the events of calendar 1 with that description and price, returned as text.
		return query("SELECT COUNT(*) AS n FROM wp_wpbs_events WHERE calendar_id=1 AND description=? AND price=?",
				season, price);
	}
}
