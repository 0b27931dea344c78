package com.obnobex.android.commands;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obnobex.android.R;
import com.obnobex.android.database.Product;
import com.obnobex.android.exceptions.WrongDataException;

import java.util.List;

/**
 * Builds device commands as short texts and opens an SMS composer addressed to the product's SIM
 * with the text filled in.
 */
public class CommandsManager {
	private static final String TAG = CommandsManager.class.getSimpleName();
	private static CommandsManager mCommandsManager;
	private Context mApplicationContext;

	private CommandsManager(Context c) {
		mApplicationContext = c;
	}

	/**
	 * Keeps the application context, so the singleton never holds an Activity.
	 */
	public static CommandsManager getInstance(Context c) {
		if (mCommandsManager == null) {
			mCommandsManager = new CommandsManager(c.getApplicationContext());
		}
		return mCommandsManager;
	}

	/**
	 * Execute command - turn ON device
	 *
	 * @param product - product for which command is sent
	 */

	public void turnOn(Product product) {
		sendCommand(new Command("ON"), product.getSimPrefix(), product.getSimNumber());
	}

	/**
	 * Execute command - turn OFF device
	 *
	 * @param product - product for which command is sent
	 */

	public void turnOff(Product product) {
		sendCommand(new Command("OFF"), product.getSimPrefix(), product.getSimNumber());
	}

	/**
	 * Execute command - request status
	 *
	 * @param product - product for which command is sent
	 */

	public void requestStatus(Product product) {
		sendCommand(new Command("STATE"), product.getSimPrefix(), product.getSimNumber());
	}

	/**
	 * Execute command - set desired temperature
	 *
	 * @param product - product for which command is sent
	 * @param degrees - desired temperature
	 * @throws WrongDataException when temperature is out of the allowed range
	 */

	public void setTemperature(Product product, int degrees) throws WrongDataException {
		// A type other than WATER or AIR sends nothing and throws nothing; a null type throws
		// NullPointerException.
		switch (product.getType()) {
			case WATER:
				int waterMin = mApplicationContext.getResources().getInteger(R.integer.water_min_temperature);
				int waterMax = mApplicationContext.getResources().getInteger(R.integer.water_max_temperature);
				// Both bounds come from integer resources and are inclusive; 45 gives "SETH2O45".
				if (degrees >= waterMin && degrees <= waterMax) {
					sendCommand(new Command("SETH2O" + degrees), product.getSimPrefix(), product.getSimNumber());
				} else
					throw new WrongDataException("Wrong water temp data");
				break;
			case AIR:
				int airMin = mApplicationContext.getResources().getInteger(R.integer.air_min_temperature);
				int airMax = mApplicationContext.getResources().getInteger(R.integer.air_max_temperature);
				if (degrees >= airMin && degrees <= airMax) {
					sendCommand(new Command("SETAMB" + degrees), product.getSimPrefix(), product.getSimNumber());
				} else
					throw new WrongDataException("Wrong air temp data");
				break;
		}
	}

	/**
	 * Execute command - set device power
	 *
	 * @param product      - product for which command is sent
	 * @param percentPower - desired power, from 0 up to the configured maximum
	 * @throws WrongDataException when power is out of the allowed range
	 */

	public void setPower(Product product, int percentPower) throws WrongDataException {
		// Zero is allowed and the max_power resource is inclusive; 50 gives "SETP50".
		if (percentPower >= 0 && percentPower <= mApplicationContext.getResources().getInteger(R.integer.max_power)) {
			sendCommand(new Command("SETP" + percentPower), product.getSimPrefix(), product.getSimNumber());
		} else
			throw new WrongDataException("Wrong power data");
	}

	/**
	 * Execute command - request for numbers
	 *
	 * @param product - product for which command is sent
	 */

	public void requestForNumbers(Product product) {
		sendCommand(new Command("PHONELIST"), product.getSimPrefix(), product.getSimNumber());
	}

	/**
	 * Execute command - request for firmware version
	 *
	 * @param product - product for which command is sent
	 */

	public void requestForFirmwareVersion(Product product) {
		sendCommand(new Command("VERSF"), product.getSimPrefix(), product.getSimNumber());
	}

	/**
	 * Execute command - set phone numbers
	 *
	 * @param product - product for which command is sent
	 * @param numbers - list of the string type numbers
	 * @throws WrongDataException when the list is empty or too long
	 */

	public void setNumbers(Product product, List<String> numbers) throws WrongDataException {
		// Null and empty lists are both rejected; the size limit comes from the max_numbers_set
		// resource.
		if (numbers != null && !numbers.isEmpty()) {
			if (numbers.size() <= mApplicationContext.getResources().getInteger(R.integer.max_numbers_set)) {
				String command = "Number";
				// Entries are appended with no separator and no check of their own, so ["12",
				// "34"] gives "Number1234"; a null entry adds "null".
				for (String number : numbers) {
					command += number;
				}
				sendCommand(new Command(command), product.getSimPrefix(), product.getSimNumber());
			} else
				throw new WrongDataException("Exceeded max numbers allowed");
		} else
			throw new WrongDataException("No numbers option not allowed");
	}

	private void sendCommand(Command command, String simPrefix, String simNumber) {
		// Prefix and number are joined with nothing between them, so "+44" and "123" give
		// "sms:+44123".
		Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + simPrefix + simNumber));
		// Needed because the context is the application context, not an Activity.
		smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Fills in the message text in the opened SMS app.
		smsIntent.putExtra("sms_body", command.getCommand());
		mApplicationContext.startActivity(smsIntent);
	}
}
