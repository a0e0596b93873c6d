/*
 * Stand-in for the platform's configuration validator: checks the name of a domain folder.
 */
package com.valmeto.isp.corecommon.validator;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import java.util.ArrayList;
import java.util.List;

public final class ConfigurationValidatorManager
{
    /** The longest folder name allowed. */
    public static final int MAX_NAME_LENGTH = 128;

    /** The characters a folder name must not contain (besides control characters). */
    public static final String INVALID_NAME_CHARACTERS = "/\\:*?\"<>|";

    private ConfigurationValidatorManager()
    {
    }

    /** @return the errors found in the folder's name; empty when the name is valid */
    public static List<String> validate(Folder folder)
    {
        List<String> errors = new ArrayList<String>();
        String name = folder.getName();
        if (name == null || name.trim().isEmpty())
        {
            errors.add("The name is empty.");
            return errors;
        }
        if (name.length() > MAX_NAME_LENGTH)
        {
            errors.add("The name is longer than " + MAX_NAME_LENGTH + " characters.");
        }
        StringBuilder invalid = new StringBuilder();
        for (char c : name.toCharArray())
        {
            if (INVALID_NAME_CHARACTERS.indexOf(c) >= 0 && invalid.indexOf(String.valueOf(c)) < 0)
            {
                invalid.append(c);
            }
        }
        if (invalid.length() > 0)
        {
            errors.add("The name contains characters that are not allowed: " + invalid + ".");
        }
        if (name.chars().anyMatch(Character::isISOControl))
        {
            errors.add("The name contains control characters.");
        }
        return errors;
    }

    /** @throws ValidationException listing the errors, when there are any */
    public static void checkError(List<String> errors, String objectType, String objectName) throws ValidationException
    {
        if (errors != null && !errors.isEmpty())
        {
            throw new ValidationException(CcmMsg.VALIDATION_FAILED_type_name_errors, objectType, objectName,
                    String.join(" ", errors));
        }
    }
}
