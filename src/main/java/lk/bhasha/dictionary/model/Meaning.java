package lk.bhasha.dictionary.model;

/**
 * One meaning of a word, as WordMeaningActivity declares its list.
 */
public class Meaning {
}
