-- Stand-in for the booking server's PHP scripts: the small data set its database starts with.
-- Users (passwords in the README): admin (Administrator) and jan.beispiel (Partner), both of partner 1.

INSERT INTO DCV_SOFTWARE (SW_KEY, SW_VALUE) VALUES
('version', '1.1.16'),
('mail.address.server', 'localhost'),
('booking.confirmation.link', 'https://localhost:8443/buchung/bestaetigung'),
('mail.text.signature', '${partner}
${street}
${town}
Tel. ${phone}
${email}
${homepage}'),
('mail.html.signature', '<p>${partner}<br>${street}<br>${town}<br>Tel. ${phone}<br><a href="mailto:${email}">${email}</a><br>${homepage}</p>'),
('offer.mail.text.template', '${salutation},

vielen Dank für Ihre Anfrage. Im Anhang finden Sie unser unverbindliches Angebot und unsere AGB.
${booking.details}
Bitte bestätigen Sie das Angebot hier: ${link}

Viele Grüße aus ${location}
${partner.name}

${signature.text}'),
('offer.mail.html.template', '<html><body><p>${salutation},</p><p>vielen Dank für Ihre Anfrage. Im Anhang finden Sie unser unverbindliches Angebot und unsere AGB.</p>${booking.details}<p>Bitte bestätigen Sie das Angebot hier: <a href="${link}">${link.display}</a></p><p>Viele Grüße aus ${location}<br>${partner.name}</p>${signature.html}</body></html>'),
('interimbill.mail.html.template', '<html><body><p>${salutation},</p><p>vielen Dank für Ihre Buchung. Im Anhang finden Sie die Anzahlungsrechnung und unsere AGB.</p><p>Viele Grüße aus ${location}<br>${partner.name}</p>${signature.html}</body></html>');

INSERT INTO DCV_FILE (FILENAME, CONTENT) VALUES ('AGB.pdf', FILE_READ('classpath:/de/h17p/stubs/booking/AGB.pdf'));

INSERT INTO DCV_COUNTRY (ID, NAME, AREA_CODE) VALUES (1, 'Deutschland', '+49'), (2, 'Schweiz', '+41'), (3, 'Österreich', '+43');
INSERT INTO DCV_TITLE (ID, NAME) VALUES (1, 'Kein'), (2, 'Herr'), (3, 'Frau');
INSERT INTO DCV_FONT_TYPE (ID, TYPE, NAME) VALUES (1, 'NORMAL', 'Normal'), (2, 'BOLD', 'Fett'), (3, 'ITALIC', 'Kursiv'),
(4, 'BOLD_ITALIC', 'Fett kursiv');
INSERT INTO DCV_INVOICE_TYPE (ID, ENUM_KEY, NAME, TITLE) VALUES (1, 'OFFER', 'Angebot', 'Unverbindliches Angebot'),
(2, 'INTERIM_BILL', 'Anzahlungsrechnung', 'Anzahlungsrechnung'), (3, 'INVOICE', 'Rechnung', 'Rechnung');
INSERT INTO DCV_MESSAGE_LINE (ID, INVOICE_TYPE, MESSAGE_LINE, TEXT, FONT_TYPE, FONT_HEIGHT) VALUES
(1, 1, 1, 'Vielen Dank für Ihre Anfrage.', 2, 11),
(2, 1, 2, 'Dieses Angebot ist 14 Tage gültig.', 1, 10),
(3, 2, 1, 'Bitte überweisen Sie die Anzahlung innerhalb von 7 Tagen.', 1, 10),
(4, 2, 2, 'Die Kaution ist bei der Übergabe zu hinterlegen.', 3, 10),
(5, 3, 1, 'Vielen Dank für Ihre Buchung.', 1, 10);

INSERT INTO DCV_CAR (ID, NAME, SHORTCUT, CONFIGURATIONS, CONFIGURATION_ADD_ONS) VALUES
(1, 'Knaus Boxstar 600', 'KB', 'Länge 5,99 m
Breite 2,08 m
4 Sitzplätze
2 Schlafplätze', 'Markise
Fahrradträger'),
(2, 'Hymer B-Klasse 580', 'HB', 'Länge 6,99 m
Breite 2,22 m
4 Sitzplätze
4 Schlafplätze', 'Markise'),
(3, 'Pössl Roadcruiser', 'PR', 'Länge 5,99 m
Breite 2,05 m
4 Sitzplätze
2 Schlafplätze', NULL);

INSERT INTO DCV_ADDRESS (ID, STREET, HOUSE_NUMBER, ADDITIONAL, POSTAL_CODE, TOWN, COUNTRY) VALUES
(1, 'Musterstraße', '1', NULL, '10115', 'Berlin', 1),
(2, 'Seeweg', '5', NULL, '6300', 'Zug', 2),
(3, 'Hauptstraße', '12', '2. Stock', '80331', 'München', 1);
INSERT INTO DCV_COMMUNICATION (ID, PHONE, PHONE_COUNTRY, FAX, FAX_COUNTRY, MOBILE, MOBILE_COUNTRY, MAIL) VALUES
(1, '30 1234567', 1, '30 1234568', 1, '171 1234567', 1, 'info@localhost'),
(2, '41 7654321', 2, '', 2, '', 2, 'camping@localhost'),
(3, '89 555123', 1, '', 1, '160 555123', 1, 'max.mustermann@localhost');

INSERT INTO DCV_PARTNER (ID, NAME, PREFIX, DCV_MAIL, HOMEPAGE, DCV_HOMEPAGE, ADDRESS, COMMUNICATION, HAND_OVER_SUM,
	PARTIAL_PAYMENT, PARTIAL_PAYMENT_TYPE, FINAL_CLEANUP_PAYMENT, DEPOSIT_AMOUNT, LAST_FORM_INDEX) VALUES
(1, 'Musterverleih GmbH', 'MV', 'mv@localhost', 'localhost/musterverleih', 'localhost/dcv/musterverleih', 1, 1, 50, 30,
	'PERCENT', 80, 1000, 52),
(2, 'Beispiel Camping AG', 'BC', 'bc@localhost', 'localhost/beispiel-camping', 'localhost/dcv/beispiel-camping', 2, 2, 0, 500,
	'FIX', 60, 800, 0);
-- the partners' letterheads (one A4 page, Base64), on which the offers and bills are written
UPDATE DCV_PARTNER SET INVOICE_TEMPLATE='JVBERi0xLjUKJeLjz9MKMyAwIG9iago8PC9GaWx0ZXIvRmxhdGVEZWNvZGUvTGVuZ3RoIDIwND4+c3RyZWFtCnjanZBBbsIwEEX3c4q/LKoUPHHsJDuEVOimi6q+QEqNANmgJgGOluP0Kp2kgMKiG+TN/0/zv8f+prkjbVEoC/dFL47eezJdMLiAWxNDyWFoa5PSIi8VXKSnt2PT+vrk6+C3Gyzj5+vE7SSWIh+njHhl/kmgwx9s2rr68TLegRWzwVymtvtr490eRZlwCa0e7IR4OB8SPGdDDac6MzYXHE+zcFhVYXNoWrE3PY3jW/ql5JdUYnCm/nmFQiST6UGFHmXphYgI9EG/mDxjEQplbmRzdHJlYW0KZW5kb2JqCjUgMCBvYmoKPDwvQ29udGVudHMgMyAwIFIvVHlwZS9QYWdlL1Jlc291cmNlczw8L0ZvbnQ8PC9GMSAxIDAgUi9GMiAyIDAgUj4+Pj4vUGFyZW50IDQgMCBSL01lZGlhQm94WzAgMCA1OTUgODQyXT4+CmVuZG9iagoxIDAgb2JqCjw8L1N1YnR5cGUvVHlwZTEvVHlwZS9Gb250L0Jhc2VGb250L0hlbHZldGljYS1Cb2xkL0VuY29kaW5nL1dpbkFuc2lFbmNvZGluZz4+CmVuZG9iagoyIDAgb2JqCjw8L1N1YnR5cGUvVHlwZTEvVHlwZS9Gb250L0Jhc2VGb250L0hlbHZldGljYS9FbmNvZGluZy9XaW5BbnNpRW5jb2Rpbmc+PgplbmRvYmoKNCAwIG9iago8PC9LaWRzWzUgMCBSXS9UeXBlL1BhZ2VzL0NvdW50IDE+PgplbmRvYmoKNiAwIG9iago8PC9UeXBlL0NhdGFsb2cvUGFnZXMgNCAwIFI+PgplbmRvYmoKNyAwIG9iago8PC9DcmVhdGlvbkRhdGUoRDoyMDI2MTIxNzA3MDcxOVopL1Byb2R1Y2VyKE9wZW5QREYgMi4wLjUpPj4KZW5kb2JqCnhyZWYKMCA4CjAwMDAwMDAwMDAgNjU1MzUgZiAKMDAwMDAwMDQwNyAwMDAwMCBuIAowMDAwMDAwNTAwIDAwMDAwIG4gCjAwMDAwMDAwMTUgMDAwMDAgbiAKMDAwMDAwMDU4OCAwMDAwMCBuIAowMDAwMDAwMjg2IDAwMDAwIG4gCjAwMDAwMDA2MzkgMDAwMDAgbiAKMDAwMDAwMDY4NCAwMDAwMCBuIAp0cmFpbGVyCjw8L0luZm8gNyAwIFIvSUQgWzw2MWQ0OWExZDIwYWFjZGUzYzJmMGUxMjI3YmFhNmI2YT48NjFkNDlhMWQyMGFhY2RlM2MyZjBlMTIyN2JhYTZiNmE+XS9Sb290IDYgMCBSL1NpemUgOD4+CnN0YXJ0eHJlZgo3NjAKJSVFT0YK' WHERE ID=1;
UPDATE DCV_PARTNER SET INVOICE_TEMPLATE='JVBERi0xLjUKJeLjz9MKMyAwIG9iago8PC9GaWx0ZXIvRmxhdGVEZWNvZGUvTGVuZ3RoIDIwMD4+c3RyZWFtCnjalZC9bsIwFIX3+xRnBCHCdRw7yQZUhRnhiQ2CCUEOSUURj8brcQO0okMHZA/fPdL5/PNFU0faImMLt6VPR4suGc0UVAa3IwWWpaBNHuUWac5wNfWmvjq1lQ/4WNdtdSwxmffdQXox0teakZnNfxVcsfT+4ksYQauZsTqXP6I/5+dpZGNofk8FYTgfIgwSBdmpNYmOlcSbYhyaYh32zelbxl8ebZ7yYfGQd9eRf+HI4ELdezJGTaK5U+iiJH4mAoGWdAPQmVotCmVuZHN0cmVhbQplbmRvYmoKNSAwIG9iago8PC9Db250ZW50cyAzIDAgUi9UeXBlL1BhZ2UvUmVzb3VyY2VzPDwvRm9udDw8L0YxIDEgMCBSL0YyIDIgMCBSPj4+Pi9QYXJlbnQgNCAwIFIvTWVkaWFCb3hbMCAwIDU5NSA4NDJdPj4KZW5kb2JqCjEgMCBvYmoKPDwvU3VidHlwZS9UeXBlMS9UeXBlL0ZvbnQvQmFzZUZvbnQvSGVsdmV0aWNhLUJvbGQvRW5jb2RpbmcvV2luQW5zaUVuY29kaW5nPj4KZW5kb2JqCjIgMCBvYmoKPDwvU3VidHlwZS9UeXBlMS9UeXBlL0ZvbnQvQmFzZUZvbnQvSGVsdmV0aWNhL0VuY29kaW5nL1dpbkFuc2lFbmNvZGluZz4+CmVuZG9iago0IDAgb2JqCjw8L0tpZHNbNSAwIFJdL1R5cGUvUGFnZXMvQ291bnQgMT4+CmVuZG9iago2IDAgb2JqCjw8L1R5cGUvQ2F0YWxvZy9QYWdlcyA0IDAgUj4+CmVuZG9iago3IDAgb2JqCjw8L0NyZWF0aW9uRGF0ZShEOjIwMjYxMjE3MDcwNzE5WikvUHJvZHVjZXIoT3BlblBERiAyLjAuNSk+PgplbmRvYmoKeHJlZgowIDgKMDAwMDAwMDAwMCA2NTUzNSBmIAowMDAwMDAwNDAzIDAwMDAwIG4gCjAwMDAwMDA0OTYgMDAwMDAgbiAKMDAwMDAwMDAxNSAwMDAwMCBuIAowMDAwMDAwNTg0IDAwMDAwIG4gCjAwMDAwMDAyODIgMDAwMDAgbiAKMDAwMDAwMDYzNSAwMDAwMCBuIAowMDAwMDAwNjgwIDAwMDAwIG4gCnRyYWlsZXIKPDwvSW5mbyA3IDAgUi9JRCBbPGY4ZjNiNzZhZjI5OWNjY2I4YjNhNGQ5NGU0NWY3OWY0PjxmOGYzYjc2YWYyOTljY2NiOGIzYTRkOTRlNDVmNzlmND5dL1Jvb3QgNiAwIFIvU2l6ZSA4Pj4Kc3RhcnR4cmVmCjc1NgolJUVPRgo=' WHERE ID=2;

INSERT INTO DCV_USER (ID, PARTNER, TITLE, FIRST_NAME, LAST_NAME, USER_NAME, PASSWORD_HASH, ROLE) VALUES
(1, 1, 3, 'Anna', 'Verwalter', 'admin', 'pbkdf2$65536$gcS90y/VLAhjsq23L0I8jg==$YjeA6v9+pAILu2+9l9yN/W4BPCHiuQV1O3uvFQ7Zpt4=',
	'Administrator'),
(2, 1, 2, 'Jan', 'Beispiel', 'jan.beispiel', 'pbkdf2$65536$xBl8As+S93eSQMehjWS45w==$G0YBUnfFHg7kD79U8FwjutBXZnVteLR3FwSJPju/Z7I=',
	'Partner');

-- the tree of each role: tabs 1-3 for Partner, 4-6 for Administrator
INSERT INTO DCV_TAB (ID, ROLE, NAME, POSITION) VALUES (1, 'Partner', 'Buchungen', 1), (2, 'Partner', 'Fahrzeuge', 2),
(3, 'Partner', 'Einstellungen', 3), (4, 'Administrator', 'Buchungen', 1), (5, 'Administrator', 'Fahrzeuge', 2),
(6, 'Administrator', 'Verwaltung', 3);
INSERT INTO DCV_TREE_ITEM (TAB, NAME, CLASS_NAME, POSITION, ICON) VALUES
(1, 'Anfragen', 'de.h17p.dcv.control.tree.RequestsTreeChild', 1, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCaYo6P4n1iMrhes+YGDAdEYxRBSNWMYMmrAqAGDwwByDEHRjGwIsRimBwDzzdh7KgkKAAAAAABJRU5ErkJggg=='),
(1, 'Buchungen', 'de.h17p.dcv.control.tree.BookingsTreeChild', 2, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCaYo6P4n1iMrhes+YGDAdEYxRBSNWMYMmrAqAGDwwByDEHRjGwIsRimBwDzzdh7KgkKAAAAAABJRU5ErkJggg=='),
(1, 'Kunden', 'de.h17p.dcv.control.tree.CustomersTreeChild', 3, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCZQjJz4n1iMrhes2aDhAtEYxRBSNWMYMmrAqAGDwwByDEHRjGwIsRimBwDJJ/3L4BFMpQAAAABJRU5ErkJggg=='),
(2, 'Meine Fahrzeuge', 'de.h17p.dcv.control.tree.PartnerCarsTreeChild', 1, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCbQKbD4TyxG1wvW7LAggGiMYgipmjEMGTVg1IDBYQA5hqBoRjaEWAzTAwC6nL/rC7H8UwAAAABJRU5ErkJggg=='),
(2, 'Fahrzeuge', 'de.h17p.dcv.control.tree.CarsTreeChild', 2, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCbQKbD4TyxG1wvW7LAggGiMYgipmjEMGTVg1IDBYQA5hqBoRjaEWAzTAwC6nL/rC7H8UwAAAABJRU5ErkJggg=='),
(2, 'Zubehör', 'de.h17p.dcv.control.tree.AccessoryTreeChild', 3, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCaYUy32n1iMrhes+cEGBaIxiiGkasYwZNSAUQMGhwHkGIKiGdkQYjFMDwC0PyMqYKJruQAAAABJRU5ErkJggg=='),
(3, 'Optionen', 'de.h17p.dcv.control.tree.OptionsTreeChild', 1, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCaIjIz8TyxG1wvW3NDQQDRGMYRUzRiGjBowasDgMIAcQ1A0IxtCLIbpAQBFVv3LdIB+HAAAAABJRU5ErkJggg=='),
(3, 'Profil', 'de.h17p.dcv.control.tree.ProfileTreeChild', 2, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCZQjJz4n1iMrhes2aDhAtEYxRBSNWMYMmrAqAGDwwByDEHRjGwIsRimBwDJJ/3L4BFMpQAAAABJRU5ErkJggg=='),
(3, 'Dokumente', 'de.h17p.dcv.control.tree.DocumentsTreeChild', 3, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCaIjIz8TyxG1wvW3NDQQDRGMYRUzRiGjBowasDgMIAcQ1A0IxtCLIbpAQBFVv3LdIB+HAAAAABJRU5ErkJggg=='),
(3, 'Kooperationspartner', 'de.h17p.dcv.control.tree.CooperationPartnerTreeChild', 4, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCZIsaj+TyxG1wvWPCFgA9EYxRBSNWMYMmrAqAGDwwByDEHRjGwIsRimBwAHLgpqRoPK/gAAAABJRU5ErkJggg=='),
(4, 'Anfragen', 'de.h17p.dcv.control.tree.RequestsTreeChild', 1, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCaYo6P4n1iMrhes+YGDAdEYxRBSNWMYMmrAqAGDwwByDEHRjGwIsRimBwDzzdh7KgkKAAAAAABJRU5ErkJggg=='),
(4, 'Buchungen', 'de.h17p.dcv.control.tree.BookingsTreeChild', 2, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCaYo6P4n1iMrhes+YGDAdEYxRBSNWMYMmrAqAGDwwByDEHRjGwIsRimBwDzzdh7KgkKAAAAAABJRU5ErkJggg=='),
(4, 'Kunden', 'de.h17p.dcv.control.tree.CustomersTreeChild', 3, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCZQjJz4n1iMrhes2aDhAtEYxRBSNWMYMmrAqAGDwwByDEHRjGwIsRimBwDJJ/3L4BFMpQAAAABJRU5ErkJggg=='),
(5, 'Meine Fahrzeuge', 'de.h17p.dcv.control.tree.PartnerCarsTreeChild', 1, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCbQKbD4TyxG1wvW7LAggGiMYgipmjEMGTVg1IDBYQA5hqBoRjaEWAzTAwC6nL/rC7H8UwAAAABJRU5ErkJggg=='),
(5, 'Fahrzeuge', 'de.h17p.dcv.control.tree.CarsTreeChild', 2, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCbQKbD4TyxG1wvW7LAggGiMYgipmjEMGTVg1IDBYQA5hqBoRjaEWAzTAwC6nL/rC7H8UwAAAABJRU5ErkJggg=='),
(5, 'Zubehör', 'de.h17p.dcv.control.tree.AccessoryTreeChild', 3, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCaYUy32n1iMrhes+cEGBaIxiiGkasYwZNSAUQMGhwHkGIKiGdkQYjFMDwC0PyMqYKJruQAAAABJRU5ErkJggg=='),
(6, 'Partner', 'de.h17p.dcv.control.tree.PartnersTreeChild', 1, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCZIsaj+TyxG1wvWPCFgA9EYxRBSNWMYMmrAqAGDwwByDEHRjGwIsRimBwAHLgpqRoPK/gAAAABJRU5ErkJggg=='),
(6, 'Optionen', 'de.h17p.dcv.control.tree.OptionsTreeChild', 2, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCaIjIz8TyxG1wvW3NDQQDRGMYRUzRiGjBowasDgMIAcQ1A0IxtCLIbpAQBFVv3LdIB+HAAAAABJRU5ErkJggg=='),
(6, 'Administration', 'de.h17p.dcv.control.tree.AdminOptionsTreeChild', 3, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCaIjIz8TyxG1wvW3NDQQDRGMYRUzRiGjBowasDgMIAcQ1A0IxtCLIbpAQBFVv3LdIB+HAAAAABJRU5ErkJggg=='),
(6, 'Profil', 'de.h17p.dcv.control.tree.ProfileTreeChild', 4, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCZQjJz4n1iMrhes2aDhAtEYxRBSNWMYMmrAqAGDwwByDEHRjGwIsRimBwDJJ/3L4BFMpQAAAABJRU5ErkJggg=='),
(6, 'Dokumente', 'de.h17p.dcv.control.tree.DocumentsTreeChild', 5, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCaIjIz8TyxG1wvW3NDQQDRGMYRUzRiGjBowasDgMIAcQ1A0IxtCLIbpAQBFVv3LdIB+HAAAAABJRU5ErkJggg=='),
(6, 'Kooperationspartner', 'de.h17p.dcv.control.tree.CooperationPartnerTreeChild', 6, 'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAANElEQVR4XmNgoCZIsaj+TyxG1wvWPCFgA9EYxRBSNWMYMmrAqAGDwwByDEHRjGwIsRimBwAHLgpqRoPK/gAAAABJRU5ErkJggg==');

INSERT INTO DCV_CUSTOMER (ID, PARTNER, TITLE, FIRST_NAME, LAST_NAME, ADDRESS, COMMUNICATION) VALUES
(1, 1, 2, 'Max', 'Mustermann', 3, 3);

-- the web site: one calendar per active partner car (name <partner prefix>_<partner car name>) and the form
INSERT INTO wp_wpbs_calendars (id, name, date_created, date_modified) VALUES
(1, 'MV_KB_001', '2026-10-01 10:00:00', '2026-10-01 10:00:00'),
(2, 'MV_HB_001', '2026-10-01 10:05:00', '2026-10-01 10:05:00'),
(3, 'BC_KB_001', '2026-10-02 09:00:00', '2026-10-02 09:00:00');
INSERT INTO wp_wpbs_forms (id, name, fields, date_created, date_modified) VALUES
(1, 'MV_Auswahl', '[{"id":"1","type":"dropdown","values":{"default":{"label":"Anrede","options":["Herr","Frau"]}}},'
	|| '{"id":"2","type":"text","values":{"default":{"label":"Vorname"}}},'
	|| '{"id":"3","type":"text","values":{"default":{"label":"Nachname"}}},'
	|| '{"id":"4","type":"email","values":{"default":{"label":"Email Adresse"}}},'
	|| '{"id":"50","type":"product_checkbox","values":{"default":{"label":"Fahrradträger","price":"15"}}},'
	|| '{"id":"51","type":"product_checkbox","values":{"default":{"label":"Campingmöbel","price":"30"}}},'
	|| '{"id":"10","type":"total","values":{"default":{"label":"Fahrzeug Anfrage"}}},'
	|| '{"id":"12","type":"textarea","values":{"default":{"label":"Mitteilung"}}}]',
	'2026-10-01 10:10:00', '2026-10-01 10:10:00');

INSERT INTO DCV_PARTNER_CAR (ID, PARTNER, CAR, NAME, PRICE_LOW_SEASON, PRICE_SHOULDER_SEASON, PRICE_PEAK_SEASON, ACTIVE,
	LICENSE_PLATE, IDENT_NUMBER, OPTIONAL_EQUIPMENT, MISCELLANEOUS, CALENDAR) VALUES
(1, 1, 1, 'KB_001', 89, 109, 139, 1, 'B-MV 101', 'WKN0000001', 'Markise, Fahrradträger', 'Nichtraucherfahrzeug', 1),
(2, 1, 2, 'HB_001', 99, 129, 159, 1, 'B-MV 102', 'WHY0000002', 'Markise', NULL, 2),
(3, 1, 3, 'PR_001', 79, 99, 119, 0, 'B-MV 103', 'WPR0000003', NULL, NULL, 0),
(4, 2, 1, 'KB_001', 95, 115, 145, 1, 'ZG 4711', 'WKN0000004', NULL, NULL, 3);

INSERT INTO DCV_SEASON (PARTNER, TYPE, START_DATE, END_DATE) VALUES
(1, 'LOW', '2026-11-01', '2027-03-31'), (1, 'SHOULDER', '2027-04-01', '2027-05-31'), (1, 'PEAK', '2027-06-01', '2027-08-31'),
(1, 'SHOULDER', '2027-09-01', '2027-10-31'), (1, 'LOW', '2027-11-01', '2028-03-31'),
(2, 'LOW', '2027-01-01', '2027-05-31'), (2, 'PEAK', '2027-06-01', '2027-09-30');

INSERT INTO DCV_ACCESSORY (ID, PARTNER, NAME, DESCRIPTION, PRICE, POSITION, PAYMENT_TYPE, FIELD_INDEX) VALUES
(1, 1, 'Fahrradträger', 'für bis zu 4 Räder', 15, 1, 'PER_DAY', 50),
(2, 1, 'Campingmöbel', 'Tisch und 4 Stühle', 30, 2, 'FIX', 51),
(3, 1, 'Bettwäsche', 'für 2 Personen', 0, 3, 'INCLUSIVE', 52);

-- two requests from the web site: the first offered and accepted, the second booked with an interim bill
INSERT INTO wp_wpbs_bookings (id, calendar_id, form_id, start_date, end_date, fields, status, is_read, date_created) VALUES
(1, 1, 1, '2027-07-05', '2027-07-12', '[{"id":"1","type":"dropdown","user_value":"Herr"},{"id":"2","type":"text","user_value":"Max"},'
	|| '{"id":"3","type":"text","user_value":"Mustermann"},{"id":"4","type":"email","user_value":"max.mustermann@localhost"},'
	|| '{"id":"5","type":"text","user_value":"Hauptstraße"},{"id":"6","type":"text","user_value":"12"},'
	|| '{"id":"7","type":"text","user_value":"80331"},{"id":"8","type":"text","user_value":"München"},'
	|| '{"id":"9","type":"dropdown","user_value":"Deutschland"},{"id":"50","type":"product_checkbox","user_value":["Fahrradträger"]},'
	|| '{"id":"51","type":"product_checkbox","user_value":["Campingmöbel"]},{"id":"12","type":"textarea","user_value":"Wir reisen mit zwei Kindern."}]',
	'pending', 1, '2026-12-01 09:30:00'),
(2, 2, 1, '2027-05-10', '2027-05-14', '[{"id":"1","type":"dropdown","user_value":"Herr"},{"id":"2","type":"text","user_value":"Max"},'
	|| '{"id":"3","type":"text","user_value":"Mustermann"},{"id":"4","type":"email","user_value":"max.mustermann@localhost"},'
	|| '{"id":"9","type":"dropdown","user_value":"Deutschland"}]',
	'pending', 1, '2026-11-20 18:00:00');
INSERT INTO DCV_BOOKING (ID, PARTNER_CAR, CUSTOMER, START_DATE, END_DATE, CREATE_DATE, STATUS, CUSTOMER_MESSAGE, WP_BOOKING_ID) VALUES
(1, 1, 1, '2027-07-05', '2027-07-12', '2026-12-01', 'accepted', 'Wir reisen mit zwei Kindern.', 1),
(2, 2, 1, '2027-05-10', '2027-05-14', '2026-11-20', 'invoiceSent', NULL, 2);
INSERT INTO DCV_BOOKING_ACCESSORY (BOOKING, ACCESSORY) VALUES (1, 1), (1, 2);
INSERT INTO DCV_OFFER (ID, PARTNER, CUSTOMER, STATUS, BOOKING_REQUEST, CREATE_DATE, FINAL_CLEANUP_PAYMENT, HAND_OVER_SUM, MESSAGE) VALUES
(1, 1, 1, 'accepted', 1, '2026-12-02', 80, 50, 'Gute Fahrt!'),
(2, 1, 1, 'invoiceSent', 2, '2026-11-21', 80, 50, NULL);
INSERT INTO DCV_RENTAL (ID, PARTNER, CUSTOMER, BOOKING_DATE, START_DATE, END_DATE, INTERIM_BILL, INVOICE, FINAL_CLEANUP_PAYMENT,
	HAND_OVER_SUM, HAND_OVER_RECORD) VALUES (1, 1, 1, '2026-11-25', '2027-05-10', '2027-05-14', 1, 0, 80, 50, 0);
INSERT INTO DCV_INVOICE_CAR (ID, OFFER, BOOKING, PARTNER_CAR, SEASON, PRICE, DISCOUNT, START_DATE, END_DATE) VALUES
(1, 1, 0, 1, 'PEAK', 139, 0, '2027-07-05', '2027-07-12'),
(2, 2, 1, 2, 'SHOULDER', 129, 0, '2027-05-10', '2027-05-14');
INSERT INTO DCV_INVOICE_ACCESSORY (ID, OFFER, BOOKING, ACCESSORY, COUNT, PRICE, DISCOUNT, START_DATE, END_DATE) VALUES
(1, 1, 0, 1, 1, 15, 7, '2027-07-05', '2027-07-12'),
(2, 1, 0, 2, 1, 30, 1, '2027-07-05', '2027-07-12');
INSERT INTO DCV_INVOICE (ID, INVOICE_TYPE, PARTNER, CUSTOMER, INVOICE_NUMBER, INVOICE_DATE, DATE_OF_PAYMENT, AMOUNT, DATE_PAYED,
	MESSAGE, PDF_PATH) VALUES
(1, 2, 1, 1, 'DCV-MV-2026-0001', '2026-11-25', '2026-12-09', 194, '0000-01-01', 'Anzahlung 30 %', '/tmp/dcv/DCV-MV-2026-0001.pdf');
-- the booked and asked days in the cars' calendars (the season days are added at each login)
INSERT INTO wp_wpbs_events (calendar_id, date_year, date_month, date_day, description, price, status) VALUES
(1, 2027, 7, 5, 'Hauptsaison', 139, 'ASKED'), (1, 2027, 7, 6, 'Hauptsaison', 139, 'ASKED'),
(1, 2027, 7, 7, 'Hauptsaison', 139, 'ASKED'), (1, 2027, 7, 8, 'Hauptsaison', 139, 'ASKED'),
(1, 2027, 7, 9, 'Hauptsaison', 139, 'ASKED'), (1, 2027, 7, 10, 'Hauptsaison', 139, 'ASKED'),
(1, 2027, 7, 11, 'Hauptsaison', 139, 'ASKED'), (1, 2027, 7, 12, 'Hauptsaison', 139, 'ASKED'),
(2, 2027, 5, 10, 'Zwischensaison', 129, 'BOOKED'), (2, 2027, 5, 11, 'Zwischensaison', 129, 'BOOKED'),
(2, 2027, 5, 12, 'Zwischensaison', 129, 'BOOKED'), (2, 2027, 5, 13, 'Zwischensaison', 129, 'BOOKED'),
(2, 2027, 5, 14, 'Zwischensaison', 129, 'BOOKED');
