package ej.duik;

/**
 * Interface used for sensors.
 *
 */
public interface Sensor {

	/**
	 * @return the minimum value for sensor measurement.
	 */
	public long getMinValue();

	/**
	 * @return the maximum value for sensor measurement.
	 */
	public long getMaxValue();

	/**
	 * @return the current value of the sensor measurement.
	 */
	public long getValue();
}
