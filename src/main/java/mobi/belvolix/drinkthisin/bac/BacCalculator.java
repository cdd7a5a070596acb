package mobi.belvolix.drinkthisin.bac;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import java.util.ArrayList;
import java.util.List;

import lib.log.Logger;
import mobi.belvolix.drinkthisin.data.model.SessionBacValue;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;

public class BacCalculator {

	List<SessionBacValue> bacValues = new ArrayList<SessionBacValue>();

	User user;
	List<SessionDrink> drinks;
	double totalAlcohol;
	double maxBac;
	double distributionRatio;
	double eliminationRate;

	DateTime startTime;
	DateTime endTime;
	DateTime driveTime;

	/**
	 * Initialize the BAC calculator with user profile 
	 * and a list of drinks.
	 * 
	 * @param user      user profile to use for BAC calculation
	 * @param drinks    drinks that should be used for BAC calculation
	 */
	public BacCalculator(User user, List<SessionDrink> drinks) {
		this.user = user;
		if (drinks != null) {
			this.drinks = drinks;
		} else {
			this.drinks = new ArrayList<SessionDrink>();
		}

		// The ratio depends on gender 0 or other, age, weight in kg and height in meters.
		distributionRatio = widmarkRatio(user.gender, user.age, user.weight, user.height);

		eliminationRate = 0.018;
		computeCurve();

		Logger.log(new Object[]{"."});
		Logger.log(new Object[]{"BAC Calculator"});
		Logger.log(new Object[]{"--------------"});
		Logger.log(new Object[]{"User:             ", user});
		Logger.log(new Object[]{"Drinks:           ", drinks});
		Logger.log(new Object[]{"Start:            ", startTime});
		Logger.log(new Object[]{"Drive:            ", driveTime});
		Logger.log(new Object[]{"End:              ", endTime});
		Logger.log(new Object[]{"Alcohol consumed: ", totalAlcohol + "ml"});
		Logger.log(new Object[]{"Max BAC:          ", maxBac + "g/100ml"});
		Logger.log(new Object[]{"."});
	}

	public boolean isBelowLegalLimit(double currentBacg100ml)
	{
		return currentBacg100ml <= user.bacWarningLevel;
	}

	/**
	 * Widmark style: 0.789 g/ml turns ml of alcohol into grams, less elimination per hour.
	 * Example: 20 ml, 70 kg, ratio 0.7 gives 15.78/490 ≈ 0.032, and after one hour at 0.018 about
	 * 0.014. Never below zero.
	 */
	private static double estimateBac(double alcoholVolume, double distributionRatio, int weight, double eliminationRate, long interval) {
		return Math.max(0, 0.789 * alcoholVolume / (weight * distributionRatio * 10.0) - (interval / 3600000.0) * eliminationRate);
	}

	private double widmarkRatio(int gender, int age, int weightKg, double heightMeters) {
		if (gender == 0) {
			return 0.62544 + 0.13664 * heightMeters - weightKg * (0.00189 + 0.002425 / (heightMeters * heightMeters))
					+ 1.0 / (weightKg * (0.57986 + (2.545 * heightMeters - 0.02255 * age)));
		}else{
			return 0.50766 + 0.11165 * heightMeters - weightKg * (0.001612 + 0.0031 / (heightMeters * heightMeters))
					- 1.0 / (weightKg * (0.62115 - 3.1665 * heightMeters));
		}
	}
	
	public float getMaxBac() {
		return (float)maxBac;
	}

	public List<SessionBacValue> getBacValues() {
		return bacValues;
	}

	public long getSoberTime(SessionDrink drink) {
		long timeToSober = timeToReach(alcoholVolume(drink), 0);

		Duration finalTime = new Duration(timeToSober);

		return finalTime.getStandardMinutes();
	}

	public DateTime getEndTime() {
		return endTime;
	}
	
	/**
	 * Inverts estimateBac: milliseconds until elimination brings the peak down to targetBac; zero
	 * alcohol or a target above the peak gives 0.
	 */
	private long timeToReach(double alcoholVolume, double targetBac) {
		if (alcoholVolume == 0) {
			return 0L;
		}
		return Math.max(0, (long) ((0.789 * alcoholVolume / (distributionRatio * user.weight * 10.0) - targetBac) * 60.0 * 60.0 * 1000.0 / eliminationRate));
	}

	/**
	 * Samples BAC every 15 s from the first drink; drinks must be in time order, since each one is
	 * added only once the clock reaches its timestamp.
	 */
	private void computeCurve() {
		if (drinks.size() == 0) {
			startTime = DateTime.now();
			totalAlcohol = 0;
			maxBac = 0;
			return;
		}
		startTime = drinks.get(0).timestamp;

		int n = 0;
		long elapsedTime = 0;
		long drinkTime = drinks.get(n).timestamp.getMillis() - startTime.getMillis();
		long lastDrinkTime = drinks.get(drinks.size() - 1).timestamp.getMillis() - startTime.getMillis();
		// Time spent sober after the first 30 s; nothing is eliminated then.
		long soberFor = 0;
		double bac;
		do {
			// At most one drink is taken per step, so drinks closer together than 15 s are added
			// on later steps.
			if (elapsedTime >= drinkTime) {
				n++;
				if (drinks.size() > n) {
					drinkTime = drinks.get(n).timestamp.getMillis() - startTime.getMillis();
				} else {
					drinkTime = Long.MAX_VALUE;
				}
			}
			double totalAlcohol = 0;
			for (int i = 0; i < n; i++) {
				long drinkTimeMs = drinks.get(i).timestamp.getMillis() - startTime.getMillis();
				// Absorption uses a fixed rate of 4.4 per hour.
				totalAlcohol += absorbedAlcohol(alcoholVolume(drinks.get(i)), elapsedTime - drinkTimeMs, 4.4f);
			}
			bac = estimateBac(totalAlcohol, distributionRatio, user.weight, eliminationRate, elapsedTime - soberFor);
			bacValues.add(new SessionBacValue(user.rowId, elapsedTime, (float)bac));
			maxBac = Math.max(bac, maxBac);

			elapsedTime += 15000;
			// The first 30 s after the last drink are always sampled, so a zero BAC before it is
			// absorbed does not end the curve; a sober gap before a later drink does not end it
			// either.
			if (elapsedTime > 1000*30 + lastDrinkTime) {
				if (!(bac > 0) && n >= drinks.size()){
					this.totalAlcohol = totalAlcohol;

					break;
				}
			}
			if (elapsedTime > 1000*30 && !(bac > 0)) {
				soberFor += 15000;
			}
		} while (true);

		// Compute return time
		long soberTime = timeToReach(totalAlcohol, 0);
		// The end is at least 30 s after the start even when no alcohol remains; sober gaps add to
		// it.
		endTime = startTime.plus(Math.max(1000 * 30, soberTime + soberFor));

		// Compute drive time
		long driveTime = timeToReach(totalAlcohol, user.bacWarningLevel);
		this.driveTime = startTime.plus(driveTime + soberFor);
	}

	// volume = ml
	// alcoholPct = %
	// returns ml
	private double alcoholVolume(SessionDrink drink) {
		float vol = drink.volume;
		float alcohol = drink.alcoholPct / 100.0f;
		return vol * alcohol;
	}

	// Returns the amount of alcohol absorbed after the given number of milliseconds,
	// using the given absorption rate per hour.
	private double absorbedAlcohol(double amount, long ms, double ratePerHour) {
		return amount * (1.0 - Math.exp(-ratePerHour * (ms / 3600000.0)));
	}
}
