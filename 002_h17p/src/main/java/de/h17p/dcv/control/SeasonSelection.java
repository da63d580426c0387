/*
 * Edits the list of seasons of one type as a titled panel of SeasonPicker rows with add, save and
 * discard buttons. setSeasons builds one row per season, and rows added or removed are tracked in
 * addedSeasons and removedSeasons until saved or discarded. One shared listener on the picker
 * list, on each season's changed flag and on each picker's complete flag recomputes whether
 * Speichern and Verwerfen are enabled. Saving sends added, removed and changed seasons to the
 * database singleton in that order, re-sorts by start date and rebuilds every row; discarding
 * resets each season and rebuilds the same way.
 */
package de.h17p.dcv.control;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.event.SeasonRemoveEvent;
import de.h17p.dcv.model.Season;
import de.h17p.dcv.model.SeasonType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

public class SeasonSelection extends GridPane {
    private GridPane seasonSelections;

    private final StringProperty title = new SimpleStringProperty();
    private Label titleLabel;

    /**
     * Rows currently shown; a new row is placed at the grid row equal to this list's size when it
     * is added.
     */
    private final ObservableList<SeasonPicker> seasonPickers = FXCollections.observableArrayList();

    private SeasonType type;

    private final SeasonChangeListener seasonChangeListener = new SeasonChangeListener();
    private final SeasonRemoveAction seasonRemoveAction = new SeasonRemoveAction();
    
    /**
     * Both flags start true, so the buttons stay disabled until a change occurs.
     */
    private final BooleanProperty saveSeasonsDisabled = new SimpleBooleanProperty(true);
    private final BooleanProperty cancelSeasonsDisabled = new SimpleBooleanProperty(true);

    private final Button saveSeason;
    private final Button cancelSeason;

    /**
     * Pickers created with + since the last save or discard; an entry drops out again if its row
     * is removed.
     */
    private final ObservableList<SeasonPicker> addedSeasons = FXCollections.observableArrayList();
    /**
     * Pickers removed since the last save or discard, including ones that had only just been
     * added.
     */
    private final ObservableList<SeasonPicker> removedSeasons = FXCollections.observableArrayList();

    private ObservableList<Season> seasons;

    public SeasonSelection() {
        setHgap(10);
        addTitle();
        addAddButton();
        addSeasonSelections();
        // Registered once here, so every later row addition or removal re-evaluates the buttons.
        seasonPickers.addListener(seasonChangeListener);

        saveSeason = new Button("Speichern");
        add(saveSeason, 0, 3);
        saveSeason.disableProperty().bind(saveSeasonsDisabled);
        saveSeason.setOnAction(event -> saveSeasons(event));

        cancelSeason = new Button("Verwerfen");
        add(cancelSeason, 1, 3);
        cancelSeason.disableProperty().bind(cancelSeasonsDisabled);
        cancelSeason.setOnAction(event -> cancelChanges(event));
    }

    /**
     * Resets each season in the list given to setSeasons, then rebuilds; seasons must already be
     * set, or forEach hits a null list.
     */
    private void cancelChanges(ActionEvent actionEvent) {
    	seasons.forEach( season -> season.reset() );
		resetSeasons();
	}

	/**
	 * Detaches the listener from every shown or removed season; added pickers need no separate
	 * pass because each is also in seasonPickers or removedSeasons.
	 */
	private void resetSeasons() {
		seasonPickers.forEach(sp -> sp.getSeason().changedProperty().removeListener(seasonChangeListener));
		removedSeasons.forEach(sp -> sp.getSeason().changedProperty().removeListener(seasonChangeListener));
		addedSeasons.clear();
		removedSeasons.clear();
		// The tracking lists are cleared first, so the listener fired by this clear sees no
		// pending size change and disables both buttons before the rows are rebuilt.
		seasonPickers.clear();
		seasonSelections.getChildren().clear();
		setSeasons(seasons);
    }

	/**
	 * Order: new seasons are added, removed ones deleted, then changed ones updated, all against
	 * the current seasons list.
	 */
	private void saveSeasons(ActionEvent actionEvent) {
    	addSeasons();
    	deleteSeasons();
    	updateSeasons();
    	// Neu sortieren wenn Aenderungen wirksam werden
    	seasons = FXCollections.observableList(seasons.stream()
    			.sorted(Comparator.comparing( sp -> sp.getWorkCopy().getStart() ))
    			.collect(Collectors.toList()));
		resetSeasons();
	}

	private void updateSeasons() {
    	var changedSeasons = seasons.stream()
    			.filter(Season::isChanged)
    			.collect(Collectors.toList());
    	// Each changed season is applied before the whole list goes to the database in one call.
    	changedSeasons.forEach(Season::apply);
		DataBase.getInstance().updateSeasons(changedSeasons);
	}

	private void deleteSeasons() {
		// Each removed picker's season is taken out of the local list, then all of them are sent
		// to the database in one call.
		removedSeasons.forEach(picker -> seasons.remove(picker.getSeason()));
    	DataBase.getInstance().removeSeasons(removedSeasons.stream()
    			.map(SeasonPicker::getSeason)
    			.collect(Collectors.toList()));
	}

	private void addSeasons() {
    	addedSeasons.forEach(picker -> picker.getSeason().apply());
    	// The list the database returns is added, not the original objects, so later edits work on
    	// what the database handed back.
    	List<Season> savedSeasons = DataBase.getInstance().addSeasons(
    			addedSeasons.stream()
    				.map(SeasonPicker::getSeason)
    				.collect(Collectors.toList()),
    			getType());
    	seasons.addAll(savedSeasons);
    }

	private void addSeasonSelections() {
        seasonSelections = new GridPane();
        seasonSelections.setPadding(new Insets(10, 0, 10, 0));
        seasonSelections.setHgap(10);
        seasonSelections.setVgap(5);
        GridPane.setHgrow(seasonSelections, Priority.ALWAYS);
        // Spans columns 0 to 2 in row 2, between the header in row 0 and the buttons in row 3.
        SeasonSelection.this.add(seasonSelections, 0, 2, 3, 1);
    }

    private void addAddButton() {
        Button addDateInterval = new Button(" + ");
        add(addDateInterval, 2, 0);
        addDateInterval.setMaxWidth(33);
        addDateInterval.setMinWidth(33);
        addDateInterval.setOnAction(event -> addNewSeason());
        setHalignment(addDateInterval, HPos.RIGHT);
    }

    private void addTitle() {
        titleLabel = new Label();
        titleLabel.getStyleClass().add("seasonHeader");
        titleLabel.setMaxWidth(300);
        titleLabel.setMinWidth(300);
        titleLabel.textProperty().bind(title);
        add(titleLabel, 0, 0, 2, 1);
    }

    public void setType(SeasonType type) {
        this.type = type;
    }

    public SeasonType getType() {
        return type;
    }

    public String getTitle() {
        return title.get();
    }

    public StringProperty titleProperty() {
        return title;
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    /**
     * The new season starts one day after the last picker's end. For example, an end on the 14th
     * gives a start on the 15th. Without an end date on the last picker the start stays unset.
     */
    private void addNewSeason() {
        Season season = new Season(getType());
        if( !seasonPickers.isEmpty() ) {
            SeasonPicker lastPicker = seasonPickers.get(seasonPickers.size()-1);
            if( lastPicker.getEnd().getValue() != null )
                season.setStart(lastPicker.getEnd().getValue().plusDays(1));
        }

        SeasonPicker seasonPicker = addSeason(season);
        addedSeasons.add(seasonPicker);
        // Appending here last fires the list listener only after addedSeasons already holds the
        // picker.
        seasonPickers.add(seasonPicker);
    }

    private SeasonPicker addSeason(Season season) {
        SeasonPicker seasonPicker = new SeasonPicker(season);
        // seasonPickers.size() is read before the caller appends the picker, so the new row lands
        // directly below the last one.
        seasonSelections.add(seasonPicker, 0, seasonPickers.size(), 2, 1);
        // The same listener object handles season changes and completeness, so any edit
        // re-evaluates the buttons.
        seasonPicker.getSeason().changedProperty().addListener(seasonChangeListener);
        seasonPicker.completeProperty().addListener(seasonChangeListener);
        seasonPicker.setOnRemoveAction(seasonRemoveAction);
        return seasonPicker;
    }

    private void onSeasonsChanged() {
    	// SeasonPicker werden hinzugefuegt und entfernt, oder aendern sich selbst
    	
        boolean sizeChanged = removedSeasons.size() + addedSeasons.size() > 0;
        
        // Alle Saisons sind vollstaendig
        BooleanProperty complete = new SimpleBooleanProperty(true);
        // The BooleanProperty is only a mutable holder the lambda can update; the result is an AND
        // over all rows and stays true for no rows.
        seasonPickers.forEach(sp -> complete.set( complete.get() && sp.isComplete() ) );
        
        // Eigentlicher Wert der SeasonPicker hat sich geaendert
        BooleanProperty changed = new SimpleBooleanProperty(false);
        seasonPickers.forEach(sp -> changed.set( changed.get() || sp.getSeason().isChanged() ) );

        // "Speichern" ist erlaubt, wenn sich die Anzahl oder ein Wert geaendert hat
        // und alle Saisons vollstaendig sind
        saveSeasonsDisabled.set(!( sizeChanged || changed.get() ) || !complete.get());
        cancelSeasonsDisabled.set(!( sizeChanged || changed.get() ));
    }

	/**
	 * Keeps the given list itself, which save then modifies; rows are appended without clearing
	 * existing ones, which resetSeasons does beforehand.
	 */
	public void setSeasons(ObservableList<Season> seasons) {
		this.seasons = seasons;
        this.seasons.forEach(season -> seasonPickers.add(addSeason(season)));
	}

	private void removeSeason(SeasonPicker seasonPicker) {
		removedSeasons.add(seasonPicker);
		seasonPickers.remove(seasonPicker);
		addedSeasons.remove(seasonPicker);

		// The remaining nodes are pulled out and re-added at the row equal to their position, e.g.
		// removing row 1 of rows 0, 1, 2 moves the former row 2 to row 1.
		seasonSelections.getChildren().remove(seasonPicker);
		var seasonNodes = new ArrayList<Node>(seasonSelections.getChildren());
		seasonSelections.getChildren().removeAll(seasonNodes);
		for( int i = 0; i < seasonNodes.size(); i++ )
			seasonSelections.add( seasonNodes.get(i), 0, i, 2, 1);

		// Unhooks the button so the detached picker no longer reports removals.
		seasonPicker.setOnRemoveAction(null);
	}

	/**
	 * One listener type covers list changes and boolean flag changes; both simply recompute the
	 * button state.
	 */
	private class SeasonChangeListener implements ListChangeListener<SeasonPicker>, ChangeListener<Boolean> {
        @Override
        public void onChanged(Change<? extends SeasonPicker> c) {
        	SeasonSelection.this.onSeasonsChanged();
        }

        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        	SeasonSelection.this.onSeasonsChanged();
        }
    }

	/**
	 * Passes the picker carried by a trash-button event to removeSeason.
	 */
	private class SeasonRemoveAction implements EventHandler<SeasonRemoveEvent> {
		@Override
		public void handle(SeasonRemoveEvent event) {
			SeasonSelection.this.removeSeason(event.getSeason());
		}
	}
}
