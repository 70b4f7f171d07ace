package observable

/** A value that an observable hands to its observers. */
class ObservedValue(val value: Any?)
