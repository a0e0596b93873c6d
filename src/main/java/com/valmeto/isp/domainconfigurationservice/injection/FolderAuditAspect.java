/*
 * Records a user-activity audit entry around four folder operations on FolderConfigurationImpl:
 * add, remove, update and move. For each operation a named pointcut binds the intercepted method's
 * arguments. A Before advice builds a DcsMsg activity message from them and hands it to the
 * inherited startUserActivity. After the method ends, AspectJ runs either the AfterReturning
 * advice, which calls writeUserActivity(true), or the AfterThrowing advice, which calls
 * writeUserActivity(false).
 */
package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.domainconfigurationservice.DcsMsg;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.messages.InfaMessage;
import com.valmeto.products.isp.coreservices.logservice.logserviceclient.audit.AbstractAuditAspect;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Aspect
public class FolderAuditAspect extends AbstractAuditAspect {

	/**
	 * The args clause binds the call's two arguments by name to the folder and destPath parameters
	 * of the three advices below. As a result, addFolder calls whose arguments are not a Folder
	 * followed by a String are not matched.
	 */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.FolderConfigurationImpl.addFolder(..)) && args(folder, destPath)")
	private void logAddFolderAudit(Folder folder,
		String destPath) {
	}

	@Before("logAddFolderAudit(folder, destPath)")
	public void logAddFolderAuditStart(Folder folder,
		String destPath) throws UserException {

		String objPath = null;
		String folderName = folder.getName();
		// The root path already ends in a slash, so a slash is inserted only after a non-root
		// destination. For example, destPath "/" with name "reports" gives "/reports", while
		// "/sales" gives "/sales/reports". A null destPath throws here, before any activity is
		// started.
		if (destPath.equals("/")) {
			objPath = destPath + folderName;
		}
		else {
			objPath = destPath + "/" + folderName;
		}
		// Add, remove and update pass the folder type in its string form, whereas the move advice
		// passes the enum value itself.
		Object[] msgArgs = new Object[] { objPath, DomainObjType.FOLDER.toString() };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_ADD_OBJECT, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logAddFolderAudit(folder, destPath)")
	public void logAddFolderAuditSuccess(Folder folder,
		String destPath) {

		writeUserActivity(true);
	}

	/**
	 * Runs in place of the AfterReturning advice when addFolder throws. The exception still
	 * propagates to the caller after the failure is recorded.
	 */
	@AfterThrowing("logAddFolderAudit(folder, destPath)")
	public void logAddFolderAuditFailed(Folder folder,
		String destPath) {

		writeUserActivity(false);
	}

	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.FolderConfigurationImpl.removeFolder(..)) && args(pathName)")
	private void logRemoveFolderAudit(String pathName) {
	}

	@Before("logRemoveFolderAudit(pathName)")
	public void logRemoveFolderAuditStart(String pathName) throws UserException {
		Object[] msgArgs = new Object[] { pathName, DomainObjType.FOLDER.toString() };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_REMOVE_OBJECT, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logRemoveFolderAudit(pathName)")
	public void logRemoveFolderAuditSuccess(String pathName) {

		writeUserActivity(true);
	}

	@AfterThrowing("logRemoveFolderAudit(pathName)")
	public void logRemoveFolderAuditFailed(String pathName) {

		writeUserActivity(false);
	}

	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.FolderConfigurationImpl.updateFolder(..)) && args(folder, folderParentPath)")
	private void logUpdateFolderAudit(Folder folder, String folderParentPath) {
	}

	@Before("logUpdateFolderAudit(folder, folderParentPath)")
	public void logUpdateFolderAuditStart(Folder folder, String folderParentPath) throws UserException {
		// Only the folder's own name goes into the message, and folderParentPath is bound but not
		// used. Folders with the same name under different parents therefore produce identical
		// update messages.
		Object[] msgArgs = new Object[] { folder.getName(), DomainObjType.FOLDER.toString() };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_UPDATE_OBJECT, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logUpdateFolderAudit(folder, folderParentPath)")
	public void logUpdateFolderAuditSuccess(Folder folder, String folderParentPath) {
		writeUserActivity(true);
	}

	@AfterThrowing("logUpdateFolderAudit(folder, folderParentPath)")
	public void logUpdateFolderAuditFailed(Folder folder, String folderParentPath) {
		writeUserActivity(false);
	}

	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.FolderConfigurationImpl.moveObj(..)) && args(fullPath, destPath)")
	private void logMoveObjAudit(String fullPath, String destPath) {
	}

	@Before("logMoveObjAudit(fullPath, destPath)")
	public void logMoveObjAuditStart(String fullPath, String destPath) throws UserException {
		String parentPath = null;
		String objName = null;
		// split the full path into its parent path and object name
		int lastFolderDelimiter = fullPath.lastIndexOf("/");
		// A delimiter at index 0 means the object sits directly under the root, so the parent
		// becomes "/" rather than an empty prefix. For example, "/reports" gives parent "/" and
		// name "reports", while "/sales/reports" gives parent "/sales". A path with no slash gives
		// index -1, and substring(0, -1) then throws before the activity starts.
		if (lastFolderDelimiter == 0) {
			parentPath = "/";
		}
		else {
			parentPath = fullPath.substring(0, lastFolderDelimiter);
		}
		objName = fullPath.substring(lastFolderDelimiter + 1);
		// Unlike the other advices, this one uses the move-folder template, which takes four
		// arguments: name, type, old parent and destination.
		Object[] msgArgs = new Object[] { objName, DomainObjType.FOLDER, parentPath, destPath };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_MOVE_FOLDER, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logMoveObjAudit(fullPath, destPath)")
	public void logMoveObjAuditSuccess(String fullPath, String destPath) {
		writeUserActivity(true);
	}

	@AfterThrowing("logMoveObjAudit(fullPath, destPath)")
	public void logMoveObjAuditFailed(String fullPath, String destPath) {
		writeUserActivity(false);
	}

	/** Marks the method that adds a folder. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface AddFolderAudit {
	}

	/** Marks the method that removes a folder. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface RemoveFolderAudit {
	}

	/** Marks the method that updates a folder. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface UpdateFolderAudit {
	}

	/** Marks the method that moves a folder. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface MoveFolderAudit {
	}
}
