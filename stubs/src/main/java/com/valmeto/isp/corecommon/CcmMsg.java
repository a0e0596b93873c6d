/*
 * Stand-in for the platform's common message catalogue: the messages of the core services.
 */
package com.valmeto.isp.corecommon;

import com.valmeto.messages.MessageCode;

public enum CcmMsg implements MessageCode
{
    AUTHEN_INVALID_CREDENTIAL("The credential is not valid."),
    AUTHORIZATION_LOG_CONTEXT("Authorization"),
    AUTHOR_FOLDER_DENIED("User {0} has no permission on folder {1}."),
    AUTHOR_INTERNAL("User {0} cannot access internal objects."),
    AUTHOR_NO_CREDENTIAL("No active credential was given."),
    AUTHOR_OBJECT_DENIED("User {0} has no permission on {1} {2} for action {3}."),
    AUTHOR_READ_ONLY("User {0} has read-only access and cannot change {1} {2}."),
    AUTHOR_REPO_USER("Repository user {0} can access services only and cannot access {1} {2}."),
    AUTHOR_UNKNOWN_ACCESS_TYPE("Unknown access object type {0}."),
    AUTHOR_UNKNOWN_ACTIVITY_TYPE("Unknown activity type {0}."),
    COMMON_FAILED_OPERATION("The operation {0} of {1} failed: {2}"),
    DOMAIN_CONFIG_GRID_NODE_NOT_IN_DOMAIN("Grid {0} names node {1}, which is not in the domain."),
    DOMAIN_CONFIG_LOG_CONTEXT("Domain Configuration"),
    DOMAIN_CONFIG_SERVICE_DEINIT_CALLED("The domain configuration service is stopping at {0}."),
    DOMAIN_CONFIG_SERVICE_INIT_CALLED("The domain configuration service is starting at {0}."),
    INVALID_ARGUMENT("An argument is not valid."),
    REMOVE_ACTIVE_SERVICE_servicename("Service {0} is enabled and cannot be removed."),
    REPOSITORY_NOT_FOUND_name("Repository {0} does not exist."),
    SERVICE_CLIENT_NOT_FOUND_service("No client of service {0} is registered for the given gateways."),
    VALIDATION_FAILED_type_name_errors("{0} {1} is not valid: {2}");

    private final String text;

    CcmMsg(String text)
    {
        this.text = text;
    }

    @Override
    public String getText()
    {
        return text;
    }
}
