/*
 * Loads all seasons once, when the FXML is initialized, and splits them by type across three
 * selection panes for low, shoulder and peak seasons.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.control.SeasonSelection;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Season;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

public class SeasonsOptionPaneController implements Initializable
{
    @FXML private SeasonSelection shoulderSeasonPane;
    @FXML private SeasonSelection lowSeasonPane;
    @FXML private SeasonSelection peakSeasonPane;
    @FXML private Label seasonsTitle;

    @Override
    public void initialize( URL url, ResourceBundle resourceBundle )
    {
        seasonsTitle.getStyleClass().add( "optionHeader" );
        loadExistingSeasons();
    }

    private void loadExistingSeasons()
    {
        // Seasons are sorted into three fresh lists, so each pane gets only its own type; a season
        // whose type matches none of the three cases ends up in no list.
        ObservableList<Season> seasons = DataBase.getInstance().findSeasons();
        ObservableList<Season> lowSeasons = FXCollections.observableArrayList();
        ObservableList<Season> shoulderSeasons = FXCollections.observableArrayList();
        ObservableList<Season> peakSeasons = FXCollections.observableArrayList();
        seasons.forEach( (season) ->
        {
            switch ( season.getSeasonType() )
            {
                case LOW:
                    lowSeasons.add( season );
                    break;
                case SHOULDER:
                    shoulderSeasons.add( season );
                    break;
                case PEAK:
                    peakSeasons.add( season );
                    break;
            }
        } );
        // The panes get these split lists, not the database list, so seasons added to the database
        // list later do not reach the panes.
        lowSeasonPane.setSeasons( lowSeasons );
        shoulderSeasonPane.setSeasons( shoulderSeasons );
        peakSeasonPane.setSeasons( peakSeasons );
    }
}
