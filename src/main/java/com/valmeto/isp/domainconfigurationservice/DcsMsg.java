/*
 * Catalogue of message codes for the domain configuration service. Each constant holds an English
 * template whose numbered placeholders take the arguments passed with it, and getInfaMessage pairs
 * a code with those arguments in an InfaMessage.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.MessageCode;

/**
 * Message catalogue of the domain configuration service. Each text takes its arguments as {0},
 * {1}... in the order that the constant's name gives them, except DOMAIN_OBJECT_NE_name_path_type,
 * whose callers pass the name, then the type, then the path.
 */
public enum DcsMsg implements MessageCode
{
	/**
	 * The ACTIVITY texts print {1} before {0}: ACTIVITY_ADD_OBJECT with "Sales" and "Folder" reads
	 * "Add Folder Sales."
	 */
	ACTIVITY_ADD_OBJECT("Add {1} {0}."),
	/**
	 * Four arguments are printed in the order 1, 0, 2, 3: "Sales", "Folder", "/" and "/Archive"
	 * read "Move Folder Sales from / to /Archive."
	 */
	ACTIVITY_MOVE_FOLDER("Move {1} {0} from {2} to {3}."),
	ACTIVITY_MOVE_OBJECT("Move {1} {0} to {2}."),
	ACTIVITY_REMOVE_OBJECT("Remove {1} {0}."),
	ACTIVITY_UPDATE_NODE_OPTION("Update the option group of node {0}."),
	ACTIVITY_UPDATE_OBJECT("Update {1} {0}."),
	AUTHOR_NO_PERMISSION_TO_ACCESS_USER("User {0} has no permission to look at the permissions of another user."),
	AUTHOR_NO_SERVICE_AND_FOLDER("User {0} did not name a service and a folder in {1}."),
	AUTHOR_PERMISSION_DENIED("Permission on {0} is denied."),
	AUTHOR_WRONG_DOMAIN("The domain is {0}, not {1}."),
	AUTHOR_WRONG_SERVICE_DOMAIN("User {0} cannot use service {1}: its repository is in domain {2}."),
	AUTHOR_WRONG_SERVICE_TYPE("User {0} cannot use a service of type {1}."),
	CANNOT_MOVE_EXIST_FOLDER_folder("Folder {0} cannot be moved there: it is already there or the name is taken."),
	CANNOT_MOVE_ROOT_FOLDER("The root folder cannot be moved."),
	CANNOT_MOVE_TO_SUBFOLDER("A folder cannot be moved into itself or one of its subfolders."),
	CANNOT_REMOVE_ASSIGNED_LICENSE_name("License {0} is assigned to services and cannot be removed."),
	DEPENDENT_SERVICE_name_NOT_FOUND_domain("The dependent service {0} does not exist in domain {1}."),
	DEPENDENT_SERVICE_name_type_NOT_FOUND_domain("The dependent service {0} of type {1} does not exist in domain {2}."),
	DOMAIN_CONFIG_CANNOT_REMOVE_GRID_IN_USE("Grid {0} cannot be removed: services {1} use it."),
	DOMAIN_NODE_ASSOCIATE_NO_OPTION_GROUPS("Node {0} cannot be associated without option groups."),
	/**
	 * With "node02" and "Node" this reads "Node node02 already exists.";
	 * DOMAIN_OBJECT_NE_name_type swaps its two arguments the same way.
	 */
	DOMAIN_OBJECT_EXISTS_name_type("{1} {0} already exists."),
	DOMAIN_OBJECT_NE("Object {0} does not exist in folder {1}."),
	/**
	 * With the callers' order "node02", "Node", "/Sales" this reads "Node node02 does not exist in
	 * folder /Sales."
	 */
	DOMAIN_OBJECT_NE_name_path_type("{1} {0} does not exist in folder {2}."),
	DOMAIN_OBJECT_NE_name_type("{1} {0} does not exist."),
	FOLDER_NOT_EMPTY_path("Folder {0} is not empty."),
	/**
	 * FOLDER_PATH and INFO_NAME have no placeholders; they are single labels, not sentences.
	 */
	FOLDER_PATH("folder path"),
	FOLDER_PATH_NOT_EXIST_path("Folder {0} does not exist."),
	ILLEGAL_ARGUMENT("Illegal argument."),
	INFO_NAME("name"),
	LOADING_DOMAIN_CONFIGURATION("Loading the configuration of domain {0}."),
	LOADING_DOMAIN_CONFIGURATION_SUCCESSFUL("Loaded the configuration of domain {0}."),
	MOVE_FOLDER_PATH_SAME("{1} {0} is already in folder {2}."),
	NODE_RESOURCE_EXIST_name_type_nodename("Resource {0} of type {1} already exists on node {2}."),
	NODE_RESOURCE_NOT_FOUND_name_type_nodename("Resource {0} of type {1} does not exist on node {2}."),
	NOT_A_UNIQUE_KEY("More than one object is named {0} in folder {1}."),
	NO_SERVICE_OF_type_FOUND("No service of type {0} exists."),
	PLUGINS_LOAD_FAILURE("The plugins of the domain configuration service cannot be loaded."),
	PLUGIN_SERVICETYPE_DNE_servicetype("No plugin is registered for service type {0}."),
	SERVICE_NAME_EQUALS_DOMAIN_NAME("A service cannot be named {0}: that is the name of domain {1}."),
	/**
	 * Here the node is {0} and the service is {1}: "node02" and "Repository01" give "Service
	 * Repository01 has no process on node node02." SERVICE_REFERENCE_NE orders its two names the
	 * same way.
	 */
	SERVICE_PROCESS_NE("Service {1} has no process on node {0}."),
	SERVICE_REFERENCE_NE("Service {1} has no reference to service {0}."),
	UNABLE_TO_BROADCAST_THREAD_HOLDS_LOCK("A change cannot be broadcast while the thread holds the metadata lock."),
	UNKNOWN_OBJECT_TYPE("Unknown object type {0}.");

	/**
	 * The template is fixed per constant and is never formatted in place; getText returns it with
	 * its placeholders still in.
	 */
	private final String text;

	DcsMsg(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	/**
	 * Substitutes nothing itself: the code and the argument array go to InfaMessage as given, so
	 * their order must match the template's numbers.
	 */
	public static InfaMessage getInfaMessage(DcsMsg code, Object... args)
	{
		return new InfaMessage(code, args);
	}
}
