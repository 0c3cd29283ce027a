package fi.solnotec.licensing;

/**
 * ACCESS_GRANTED_VALID_LICENSE is the only constant with code 0. Denials use -1 to -5, invalid
 * contents -11 to -14, and errors -20 and -21.
 */
public enum LicenseStatus {

	
	/* whitelist result */

	// all good, licensing verification was a success
	ACCESS_GRANTED_VALID_LICENSE(0),

	// the signature is valid, access not granted by this alone
	ACCESS_DENIED_VALID_SIGNATURE(-1),
	
	// the message is valid for this application, access not granted by this
	// alone
	ACCESS_DENIED_VALID_MESSAGE(-2),

	// license has not been evaluated yet,access not granted
	ACCESS_DENIED_NOT_VERIFIED(-3),

	// license exists but was invalid for this application, access denied
	ACCESS_DENIED_INVALID_LICENSE(-4),

	// no license found, no access
	ACCESS_DENIED_LICENSE_NOT_FOUND(-5),

	/* invalid result */

	// no message found
	INVALID_MESSAGE_NOT_FOUND(-11),

	// no signature found
	INVALID_SIGNATURE_NOT_FOUND(-12),

	// license signature could not be verified
	INVALID_SIGNATURE(-13),

	// license signature could not be matched (pad ok but different hash)
	INVALID_SIGNATURE_MISMATCH(-14),

	/* error result */

	// license file IO error
	ERROR_IO(-20),

	// internal errors
	ERROR_INTERNAL(-21);

	/**
	 * Codes are distinct across constants and negative for every outcome except a granted license.
	 */
	public int code;

	LicenseStatus(int c) {
		this.code = c;
	}

	public String getMessage() {
		String retval = "";
		// Every constant has its own case, so default is reached only by a constant added without
		// a message.
		switch (this) {
		case ACCESS_GRANTED_VALID_LICENSE:
			retval = "License valid";
			break;
		case ACCESS_DENIED_VALID_SIGNATURE:
			retval = "License signature valid";
			break;
		case ACCESS_DENIED_VALID_MESSAGE:
			retval = "Licence valid for the given application";
			break;
		case ACCESS_DENIED_NOT_VERIFIED:
			retval = "License not evaluated.";
			break;
		case ACCESS_DENIED_INVALID_LICENSE:
			retval = "License invalid for the given application.";
			break;
		case ACCESS_DENIED_LICENSE_NOT_FOUND:
			// Builds the file suffix from DEFAULT_SUFFIX_LICENSE, so the text shows ".lic".
			retval = "License key file could not be found. Ensure that the assets directory contains at least one "+CryptConfig.DEFAULT_SUFFIX_LICENSE+" file with valid license";
			break;
		case INVALID_MESSAGE_NOT_FOUND:
			retval = "License key file did not contain a list of valid package names. Please do not modify the license file.";
			break;
		case INVALID_SIGNATURE_NOT_FOUND:
			retval = "License key file did not contain a signature. Please do not modify the license file.";
			break;
		case INVALID_SIGNATURE:
			retval = "License key file signature was invalid. Please do not modify the license file.";
			break;
		case INVALID_SIGNATURE_MISMATCH:
			retval = "Invalid license. Please do not modify the license file.";
			break;
		case ERROR_IO:
			retval = "IO error occurred while verifying the license.";
			break;
		case ERROR_INTERNAL:
			retval = "Internal error occurred while verifying the license.";
			break;
		default:
			retval = "Unknown license status";
			break;
		}
		return retval;
	}
}
