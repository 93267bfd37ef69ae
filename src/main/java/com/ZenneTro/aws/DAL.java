/*
 * Wraps one DynamoDB client over three tables: users looked up by email, rides keyed by driverid
 * plus a numeric id, and contact messages stored with a userid and a time. Reads turn items into
 * ride and usuario objects through toRide, which looks up the driver and each rider with
 * retrieveUser and caches them for the length of one call. Writes build attribute maps directly. A
 * ride is open when created and finalized once a price is stored, and only open rides are found by
 * the date scan.
 */
package com.ZenneTro.aws;

import com.ZenneTro.lib.ride;
import com.ZenneTro.lib.usuario;
import com.ZenneTro.lib.util;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.amazonaws.services.dynamodbv2.model.ScanResult;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Users, rides and contact messages in DynamoDB (tables of schema.json). Every call blocks, so the
 * screens call it from worker threads. Endpoint and keys come from sdsrides.properties.
 */
public class DAL {
	static final String USERS = "users", RIDES = "rides", CONTACT_US = "contact_us";
	/**
	 * createRide writes OPEN, the price update writes FINALIZED, and retrieveOpenRidesbyDate
	 * filters on OPEN.
	 */
	static final String OPEN = "open", FINALIZED = "finalized";

	private final AmazonDynamoDBClient client;

	public DAL() {
		// Each DAL builds its own client, but the keys and endpoint come from setting, so the
		// properties file is loaded on the first construction.
		client = new AmazonDynamoDBClient(new BasicAWSCredentials(setting("dynamodb.accessKey"), setting("dynamodb.secretKey")));
		client.setEndpoint(setting("dynamodb.endpoint"));
	}

	/**
	 * Loaded lazily under setting's class lock, so concurrent first calls from worker threads load
	 * it only once.
	 */
	private static Properties settings;

	/** A setting of sdsrides.properties, read once. */
	public static synchronized String setting(String key) {
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = DAL.class.getResourceAsStream("/sdsrides.properties")) {
				settings.load(in);
			} catch (IOException e) {
				// An unreadable properties file surfaces as an unchecked exception from the first
				// setting call, including from the DAL constructor.
				throw new IllegalStateException(e);
			}
		}
		return settings.getProperty(key);
	}

	/** The user, or null when there is none (an empty e-mail is no user). */
	public usuario retrieveUser(String email) {
		// Checked before the request, because DynamoDB does not accept an empty string as a key
		// value.
		if (email == null || email.isEmpty())
			return null;
		Map<String, AttributeValue> item = client.getItem(USERS, key("email", email)).getItem();
		if (item == null)
			return null;
		usuario u = new usuario();
		// The e-mail comes from the argument, not the item; nome, fone and foto become "" when
		// absent.
		u.setEmail(email);
		u.setNome(text(item, "nome"));
		u.setFone(text(item, "fone"));
		u.setFoto(text(item, "foto"));
		return u;
	}

	public void createRide(String driverid, String data, String hora, String destino, String origem, String cidadeOrigem,
			String cidadeDestino, String bairroOrigem, String bairroDestino, String vagas) {
		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
		item.put("driverid", new AttributeValue(driverid));
		// The id is the creation time in milliseconds, stored as a number; together with driverid
		// it forms the key that rideKey rebuilds from the id's decimal text.
		item.put("id", new AttributeValue().withN(String.valueOf(System.currentTimeMillis())));
		item.put("data", new AttributeValue(data));
		item.put("hora", new AttributeValue(hora));
		item.put("destino", new AttributeValue(destino));
		item.put("origem", new AttributeValue(origem));
		item.put("cidade_origem", new AttributeValue(cidadeOrigem));
		item.put("cidade_destino", new AttributeValue(cidadeDestino));
		item.put("bairro_origem", new AttributeValue(bairroOrigem));
		item.put("bairro_destino", new AttributeValue(bairroDestino));
		// vagas must be numeric text, because withN sends it as a DynamoDB number.
		item.put("vagas", new AttributeValue().withN(vagas));
		// New rides start open and without emailriders, so toRide gives them empty rider lists.
		item.put("status", new AttributeValue(OPEN));
		client.putItem(new PutItemRequest(RIDES, item));
	}

	public ride retrieveRide(String driverId, String rideId) {
		// Both parts of the key are needed; a wrong driverId finds no item and gives null.
		Map<String, AttributeValue> item = client.getItem(RIDES, rideKey(rideId, driverId)).getItem();
		return item == null ? null : toRide(item, new HashMap<String, usuario>());
	}

	/** All the rides of that driver. */
	public List<ride> retrieveRides(String driverEmail) {
		List<ride> rides = new ArrayList<ride>();
		Map<String, usuario> users = new HashMap<String, usuario>();
		// A query on the partition key driverid returns the rides of that driver without reading
		// the rest of the table.
		QueryRequest q = new QueryRequest(RIDES).withKeyConditionExpression("driverid = :d")
				.withExpressionAttributeValues(key(":d", driverEmail));
		QueryResult r;
		do {
			r = client.query(q);
			for (Map<String, AttributeValue> item : r.getItems())
				rides.add(toRide(item, users));
			// Results come in pages: the last evaluated key of one page starts the next, and a
			// null key ends the loop, so two pages mean two query calls with the rides appended in
			// order.
			q.setExclusiveStartKey(r.getLastEvaluatedKey());
		} while (r.getLastEvaluatedKey() != null);
		return rides;
	}

	/** The open rides on that date (as util.formatData2AWS gives it), other than that user's own. */
	public ArrayList<ride> retrieveOpenRidesbyDate(String data, String email) {
		ArrayList<ride> rides = new ArrayList<ride>();
		Map<String, usuario> users = new HashMap<String, usuario>();
		// "data" and "status" are DynamoDB reserved words, so the filter refers to them through
		// the #d and #s placeholders.
		Map<String, String> names = new HashMap<String, String>();
		names.put("#d", "data");
		names.put("#s", "status");
		Map<String, AttributeValue> values = key(":d", data);
		values.put(":s", new AttributeValue(OPEN));
		values.put(":e", new AttributeValue(email));
		// A scan reads the table and filters afterwards, so a page can hold no items and still
		// carry a last evaluated key; for example, an open ride on that date whose driverid equals
		// email is dropped.
		ScanRequest s = new ScanRequest(RIDES).withFilterExpression("#d = :d AND #s = :s AND driverid <> :e")
				.withExpressionAttributeNames(names).withExpressionAttributeValues(values);
		ScanResult r;
		do {
			r = client.scan(s);
			for (Map<String, AttributeValue> item : r.getItems())
				rides.add(toRide(item, users));
			s.setExclusiveStartKey(r.getLastEvaluatedKey());
		} while (r.getLastEvaluatedKey() != null);
		return rides;
	}

	/** Stores the riders; an empty list removes them. */
	public void updateRide(String rideId, String driverId, List<String> emailRiders) {
		UpdateItemRequest u = new UpdateItemRequest().withTableName(RIDES).withKey(rideKey(rideId, driverId));
		// DynamoDB rejects an empty string set, so an empty list removes the attribute instead,
		// which toRide then reads as no riders; for example, ["a@x"] sets {"a@x"} and [] removes
		// emailriders.
		if (emailRiders.isEmpty()) {
			u.setUpdateExpression("REMOVE emailriders");
		} else {
			u.setUpdateExpression("SET emailriders = :e");
			u.addExpressionAttributeValuesEntry(":e", new AttributeValue().withSS(emailRiders));
		}
		client.updateItem(u);
	}

	/** Stores the price and finalizes the ride, so it is no longer open. */
	public void updateRide(String rideId, String driverId, String valor) {
		// "status" again goes through #s; valor must be numeric text for withN, and finalized
		// rides no longer match the open-ride scan.
		client.updateItem(new UpdateItemRequest().withTableName(RIDES).withKey(rideKey(rideId, driverId))
				.withUpdateExpression("SET valor = :v, #s = :s")
				.addExpressionAttributeNamesEntry("#s", "status")
				.addExpressionAttributeValuesEntry(":v", new AttributeValue().withN(valor))
				.addExpressionAttributeValuesEntry(":s", new AttributeValue(FINALIZED)));
	}

	public void deleteRide(String rideId, String driverId) {
		// Deletes by the full key; in DynamoDB, deleting an item that does not exist raises no
		// error.
		client.deleteItem(RIDES, rideKey(rideId, driverId));
	}

	public void createContact_Us(String userId, String observacao, String tipo) {
		Map<String, AttributeValue> item = key("userid", userId);
		// Each message is stamped with the current time in milliseconds, stored as a number.
		item.put("time", new AttributeValue().withN(String.valueOf(System.currentTimeMillis())));
		item.put("observacao", new AttributeValue(observacao));
		item.put("tipo", new AttributeValue(tipo));
		client.putItem(new PutItemRequest(CONTACT_US, item));
	}

	/**
	 * Builds a one-entry string attribute map, used both as an item key and as an
	 * expression-values map that callers add more entries to.
	 */
	private static Map<String, AttributeValue> key(String name, String value) {
		Map<String, AttributeValue> k = new HashMap<String, AttributeValue>();
		k.put(name, new AttributeValue(value));
		return k;
	}

	private static Map<String, AttributeValue> rideKey(String rideId, String driverId) {
		Map<String, AttributeValue> k = key("driverid", driverId);
		// rideId is the id's decimal text, which is how toRide reads it back from the number
		// attribute.
		k.put("id", new AttributeValue().withN(rideId));
		return k;
	}

	/** An attribute's text, "" when the item lacks it. */
	private static String text(Map<String, AttributeValue> item, String name) {
		AttributeValue v = item.get(name);
		if (v == null)
			return "";
		// Number attributes come back as text through getN, so vagas 3 gives "3"; otherwise the
		// string value is returned.
		return v.getN() != null ? v.getN() : v.getS();
	}

	/**
	 * The ride with its driver's nome, foto and fone and its riders' names, data as dd-MM-yyyy.
	 * users keeps the users already looked up during one call, so a list asks for each only once.
	 */
	private ride toRide(Map<String, AttributeValue> item, Map<String, usuario> users) {
		ride r = new ride();
		// id is read without a fallback, so every ride item must carry a numeric id.
		r.setId(Long.parseLong(item.get("id").getN()));
		r.setDriverId(text(item, "driverid"));
		r.setOrigem(text(item, "origem"));
		r.setDestino(text(item, "destino"));
		r.setCidadeOrigem(text(item, "cidade_origem"));
		r.setCidadeDestino(text(item, "cidade_destino"));
		r.setBairroOrigem(text(item, "bairro_origem"));
		r.setBairroDestino(text(item, "bairro_destino"));
		r.setData(util.formatDataAWS2Display(text(item, "data")));
		r.setHora(text(item, "hora"));
		r.setVagas(text(item, "vagas"));
		r.setStatus(text(item, "status"));
		// The driver is looked up by driverid; when no user matches, the driver fields stay unset.
		usuario driver = user(r.getDriverId(), users);
		if (driver != null) {
			r.setDriverNome(driver.getNome());
			r.setDriverFoto(driver.getFoto());
			r.setDriverFone(driver.getFone());
		}
		List<String> emails = new ArrayList<String>();
		if (item.containsKey("emailriders"))
			emails.addAll(item.get("emailriders").getSS());
		List<String> nomes = new ArrayList<String>();
		for (String email : emails) {
			usuario rider = user(email, users);
			// A rider with no user record is shown by e-mail: with emailriders {"a@x", "b@x"}
			// where only a@x exists, the names are [a@x's nome, "b@x"], in the same order as the
			// e-mails.
			nomes.add(rider != null ? rider.getNome() : email);
		}
		r.setEmailRiders(emails);
		r.setNomeRiders(nomes);
		return r;
	}

	private usuario user(String email, Map<String, usuario> users) {
		// containsKey is used rather than a null check, so a missing user is stored as null and
		// not requested again in the same call.
		if (!users.containsKey(email))
			users.put(email, retrieveUser(email));
		return users.get(email);
	}
}
