package brinoria.agecalculator;

/**
 * The age calculation of the first tab and its result screens: the one the list uses,
 * ListFragment.AgeCalculation2 (a 0-based month, as the date picker gives it).
 */
public class AgeCalculation extends ListFragment.AgeCalculation2 {
}
