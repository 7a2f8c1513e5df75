package ringtone;

/** Where a sound of the picker comes from. */
public enum SoundSource { INTERNAL, SYSTEM, FILE }
