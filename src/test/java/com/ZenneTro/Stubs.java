package com.ZenneTro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ZenneTro.aws.DAL;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Test helpers: the stand-in servers of stubs/, the user, and waiting for worker threads. */
public final class Stubs {
	private static Process server;
	/** Differs on every run, so data left by an earlier run on a still-running server is never met. */
	public static final String RUN = Long.toString(System.currentTimeMillis(), 36);
	public static final int YEAR = 2030 + (int) (System.currentTimeMillis() / 1000 % 70);

	/** Starts node stubs/server.js unless its ports already answer. */
	public static synchronized void servers() throws Exception {
		URI db = URI.create(DAL.setting("dynamodb.endpoint"));
		URI dir = URI.create(DAL.setting("directions.url"));
		if (open(db) && open(dir))
			return;
		server = new ProcessBuilder("node", "server.js").directory(new File("stubs")).inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 200 && !(open(db) && open(dir)); i++)
			Thread.sleep(50);
	}

	private static boolean open(URI uri) {
		try (Socket s = new Socket(uri.getHost(), uri.getPort())) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static AmazonDynamoDBClient client() {
		AmazonDynamoDBClient c = new AmazonDynamoDBClient(new BasicAWSCredentials("local", "local"));
		c.setEndpoint(DAL.setting("dynamodb.endpoint"));
		return c;
	}

	/** Puts a user in the users table, as the company provisions them. */
	public static void user(String email, String nome, String fone) {
		Map<String, AttributeValue> item = new HashMap<>();
		item.put("email", new AttributeValue(email));
		item.put("nome", new AttributeValue(nome));
		item.put("fone", new AttributeValue(fone));
		item.put("foto", new AttributeValue(nome + ".png"));
		client().putItem("users", item);
	}

	/** Stores the user of "SDSRides" as the my-info tab does. */
	public static void login(String email, String nome, String fone) {
		RuntimeEnvironment.getApplication().getSharedPreferences("SDSRides", Context.MODE_PRIVATE).edit()
				.clear().putString("email", email).putString("nome", nome).putString("fone", fone).commit();
	}

	public static List<Map<String, AttributeValue>> scan(String table) {
		return client().scan(new ScanRequest(table)).getItems();
	}

	/** Runs the main looper until the condition holds (worker threads post their results there). */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
