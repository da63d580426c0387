/*
 * Animated strip of car images: red ones for open booking requests, green ones for accepted
 * offers. A daemon timer thread moves the cars, and a listener on each request's or offer's status
 * removes its car. The synchronized cars list is shared between the timer thread and callers.
 * Scene changes go to the FX thread through Platform.runLater, so the add methods do not have to
 * run on it.
 */
package de.h17p.dcv.control;

import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.Offer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

public class ParkingPane extends Pane {
    /**
     * Shared with the timer thread, hence synchronized; the pane's children are changed separately
     * on the FX thread.
     */
    private List<RequestCar> cars = Collections.synchronizedList(new ArrayList<>());

    public ParkingPane() {
        final Timer timer = new Timer(true);
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // moves every car a step to the right and wraps around at the pane's edge
                final List<RequestCar> carsToMove = new ArrayList<>(cars);
                carsToMove.forEach(requestCar -> {
                    Platform.runLater(() -> {
                        requestCar.setX(requestCar.getX() + requestCar.getMovingSpace());
                        // e.g. width 600, x 598 and step 3 give 601, so the car restarts at 0.
                        if (requestCar.getX() > ParkingPane.this.getWidth()) {
                            requestCar.setX(0);
                        }
                    });
                });
            }
        };

        // First step after one second, then every 50 ms; the daemon timer does not keep the JVM
        // alive.
        timer.schedule(task, 1000, 50);
        this.setOpacity(1.0);
        this.setBackground(ControlHelper.YELLOW_BACKGROUND);
    }

    public void addNewRequest(final BookingRequest bookingRequest) {
        final RequestCar car = new RequestCar("images/requestCarRed.png");
        cars.add(car);
        bookingRequest.bookingStatusProperty().addListener((observable, oldValue, newValue) -> {
            // Once a request is offered, declined or removed, its car leaves both the list and the
            // pane.
            if (BookingStatus.OFFERED.equals(newValue) || BookingStatus.DECLINED.equals(newValue) || BookingStatus.REMOVED.equals(newValue)) {
                cars.remove(car);
                Platform.runLater(() -> {
                    this.getChildren().remove(car);
                });
            }
        });

        Platform.runLater(() -> {
            this.getChildren().add(car);
        });
    }

    public void addAcceptedOffer(final Offer offer) {
        final RequestCar car = new RequestCar("images/requestCarGreen.png");
        cars.add(car);
        offer.statusProperty().addListener((observable, oldValue, newValue) -> {
            // Only INVOICE_SENT removes a green car; other status changes keep it driving.
            if (BookingStatus.INVOICE_SENT.equals(newValue)) {
                cars.remove(car);
                Platform.runLater(() -> {
                    this.getChildren().remove(car);
                });
            }
        });

        Platform.runLater(() -> {
            this.getChildren().add(car);
        });
    }

    private static class RequestCar extends ImageView {
        private final double movingSpace;

        public RequestCar(final String url) {
            super(url);
            // A random step of 2 to 5 pixels per tick, fixed per car, so cars drive at different
            // speeds.
            movingSpace = Math.random() * 3 + 2;
        }

        public double getMovingSpace() {
            return movingSpace;
        }
    }
}
