package gr.zenvitra.www.myrtk;

/**
 * UHF radio setup for the older South receivers (S86, S86+, S9 I/II, S82-2008). They take the same
 * SET,RADIO.* command set that S9IIIUHF writes, so this is that screen under the name the survey
 * screens start.
 */
public class SouthUHF extends S9IIIUHF {
}
