package de.h17p.stubs.booking;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for the booking server's PHP scripts: their access to the database. Columns are named as
 * the DTO fields of the booking program in upper snake case, so a row's column PARTNER_CAR comes back
 * under the key "partnerCar", and the field "partnerCar" of a request is stored into PARTNER_CAR.
 */
class Sql {

	private final Connection connection;

	Sql(Connection connection) {
		this.connection = connection;
	}

	/**
	 * @return the rows of the query, each as field name → text (null for SQL NULL)
	 */
	List<Map<String, String>> rows(String sql, Object... params) throws SQLException {
		try (PreparedStatement statement = prepare(sql, Statement.NO_GENERATED_KEYS, params)) {
			return read(statement.executeQuery());
		}
	}

	/**
	 * @return the first row of the query, or null
	 */
	Map<String, String> row(String sql, Object... params) throws SQLException {
		List<Map<String, String>> rows = rows(sql, params);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * @return the first column of the first row of the query, or null
	 */
	String value(String sql, Object... params) throws SQLException {
		Map<String, String> row = row(sql, params);
		return row == null ? null : row.values().iterator().next();
	}

	/**
	 * @return the bytes of the first column of the first row of the query, or null
	 */
	byte[] bytes(String sql, Object... params) throws SQLException {
		try (PreparedStatement statement = prepare(sql, Statement.NO_GENERATED_KEYS, params);
				ResultSet resultSet = statement.executeQuery()) {
			return resultSet.next() ? resultSet.getBytes(1) : null;
		}
	}

	/**
	 * @return the number of rows changed
	 */
	int update(String sql, Object... params) throws SQLException {
		try (PreparedStatement statement = prepare(sql, Statement.NO_GENERATED_KEYS, params)) {
			return statement.executeUpdate();
		}
	}

	/**
	 * @return the id the database gave the new row
	 */
	int insert(String sql, Object... params) throws SQLException {
		try (PreparedStatement statement = prepare(sql, Statement.RETURN_GENERATED_KEYS, params)) {
			statement.executeUpdate();
			try (ResultSet keys = statement.getGeneratedKeys()) {
				keys.next();
				return keys.getInt(1);
			}
		}
	}

	/**
	 * Inserts those of the fields that the values hold (the others keep their defaults).
	 * @return the id of the new row
	 */
	int insert(String table, Map<String, String> values, String... fields) throws SQLException {
		List<String> given = Arrays.stream(fields).filter(values::containsKey).collect(Collectors.toList());
		return insert("INSERT INTO " + table + " (" + given.stream().map(Sql::column).collect(Collectors.joining(", "))
						+ ") VALUES (" + given.stream().map(field -> "?").collect(Collectors.joining(", ")) + ")",
				given.stream().map(field -> literal(values.get(field))).toArray());
	}

	/**
	 * Sets those of the fields that the values hold in the row with the id.
	 * @return the number of rows changed
	 */
	int update(String table, Object id, Map<String, String> values, String... fields) throws SQLException {
		List<String> given = Arrays.stream(fields).filter(values::containsKey).collect(Collectors.toList());
		List<Object> params = given.stream().map(field -> literal(values.get(field))).collect(Collectors.toList());
		params.add(id);
		return update("UPDATE " + table + " SET " + given.stream().map(field -> column(field) + "=?")
				.collect(Collectors.joining(", ")) + " WHERE ID=?", params.toArray());
	}

	/**
	 * Updates the row of the values' id if it is above 0, else inserts one.
	 * @return the id of the row
	 */
	int save(String table, Map<String, String> values, String... fields) throws SQLException {
		int id = Integer.parseInt(values.getOrDefault("id", "0"));
		if (id > 0) {
			update(table, id, values, fields);
			return id;
		}
		return insert(table, values, fields);
	}

	/**
	 * Runs a statement as it is: the raw SQL of query.php and wp_query.php.
	 * @return the rows of a query as &lt;Result&gt;&lt;Row&gt;…, else the number of rows changed
	 */
	String execute(String sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			if (statement.execute(sql)) {
				return Xml.list("Result", "Row", read(statement.getResultSet()));
			}
			return String.valueOf(statement.getUpdateCount());
		}
	}

	/**
	 * What the PHP scripts did to a value by writing it into a MySQL string literal: a backslash escapes
	 * the next character (\n, \t, \r, \0, \b and \Z stand for control characters; \% and \_ stay as
	 * they are). So the client's "\\u00E4" is stored as "\u00E4", which it turns back into "ä" when
	 * reading. An empty value becomes NULL.
	 */
	static String literal(String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				c = value.charAt(++i);
				switch (c) {
					case 'n': c = '\n'; break;
					case 't': c = '\t'; break;
					case 'r': c = '\r'; break;
					case '0': c = '\0'; break;
					case 'b': c = '\b'; break;
					case 'Z': c = '\032'; break;
					case '%':
					case '_': text.append('\\'); break;
					default: break;
				}
			}
			text.append(c);
		}
		return text.toString();
	}

	/**
	 * @return the column of a field: partnerCar → PARTNER_CAR
	 */
	static String column(String field) {
		return field.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(Locale.ROOT);
	}

	/**
	 * @return the field of a column label: PARTNER_CAR → partnerCar; a label with lower-case letters
	 * (a quoted alias such as "start") stays as it is
	 */
	static String field(String label) {
		if (!label.equals(label.toUpperCase(Locale.ROOT))) {
			return label;
		}
		StringBuilder field = new StringBuilder();
		boolean upper = false;
		for (char c : label.toLowerCase(Locale.ROOT).toCharArray()) {
			if (c == '_') {
				upper = true;
			} else {
				field.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return field.toString();
	}

	private PreparedStatement prepare(String sql, int keys, Object... params) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql, keys);
		for (int i = 0; i < params.length; i++) {
			statement.setObject(i + 1, params[i]);
		}
		return statement;
	}

	private static List<Map<String, String>> read(ResultSet resultSet) throws SQLException {
		List<Map<String, String>> rows = new ArrayList<>();
		ResultSetMetaData metaData = resultSet.getMetaData();
		while (resultSet.next()) {
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i <= metaData.getColumnCount(); i++) {
				row.put(field(metaData.getColumnLabel(i)), resultSet.getString(i));
			}
			rows.add(row);
		}
		resultSet.close();
		return rows;
	}
}
