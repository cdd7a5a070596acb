package mobi.belvolix.drinkthisin.bac;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

import mobi.belvolix.drinkthisin.data.model.SessionBacValue;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;

/**
 * Simpler variant: fixed ratios, no absorption delay, and float maths.
 */
public class FloatBacCalculator {

	List<SessionBacValue> bacValues = new ArrayList<SessionBacValue>();

	User user;
	List<SessionDrink> drinks;
	float totalAlcohol;
	float maxBac;
	float distributionRatio;
	float eliminationRate;

	DateTime startTime;

	/**
	 * Initialize the BAC calculator with user profile 
	 * and a list of drinks.
	 *
	 * @param user      user profile to use for BAC calculation
	 * @param drinks    drinks that should be used for BAC calculation
	 */
	public FloatBacCalculator(User user, List<SessionDrink> drinks) {
		this.user = user;
		if (drinks != null) {
			this.drinks = drinks;
		} else {
			this.drinks = new ArrayList<SessionDrink>();
		}

		// Fixed ratio of 0.68 for gender 0 and 0.55 otherwise, in place of the body-size formula.
		distributionRatio = (user.gender == 0) ? 0.68F : 0.55F;
		eliminationRate = 0.015F;
		computeCurve();
	}

	private static float estimateBac(float alcoholVolume, float distributionRatio, int weight, float eliminationRate, long interval) {
		return Math.max(0, 0.789f * alcoholVolume / (weight * distributionRatio * 10f) - (interval / 3600000f) * eliminationRate);
	}

	public List<SessionBacValue> getBacValues() {
		return bacValues;
	}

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
		// Time spent sober; nothing is eliminated then.
		long soberFor = 0;
		float bac;
		do {
			if (elapsedTime >= drinkTime) {
				n++;
				if (drinks.size() > n) {
					drinkTime = drinks.get(n).timestamp.getMillis() - startTime.getMillis();
				} else {
					drinkTime = Long.MAX_VALUE;
				}
			}
			float totalAlcohol = 0;
			for (int i = 0; i < n; i++) {
				// Each drink counts in full from the moment it is reached.
				totalAlcohol += alcoholVolume(drinks.get(i));
			}
			bac = estimateBac(totalAlcohol, distributionRatio, user.weight, eliminationRate, elapsedTime - soberFor);
			bacValues.add(new SessionBacValue(user.rowId, elapsedTime, bac));
			maxBac = Math.max(bac, maxBac);

			elapsedTime += 15000;
			// Unlike BacCalculator there is no 30 s minimum, so the loop can stop on the first
			// sample once every drink is in.
			if (!(bac > 0) && n >= drinks.size()) {
				this.totalAlcohol = totalAlcohol;

				break;
			}
			if (!(bac > 0)) {
				soberFor += 15000;
			}
		} while (true);
	}

	// volume = ml
	// alcoholPct = %
	// returns ml
	private float alcoholVolume(SessionDrink drink) {
		float vol = drink.volume;
		float alcohol = drink.alcoholPct / 100.0f;
		return vol * alcohol;
	}
}
