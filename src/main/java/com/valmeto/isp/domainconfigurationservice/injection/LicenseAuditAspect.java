/*
 * Records a user-activity audit entry around the add, remove, update and move operations of
 * LicenseConfigurationImpl. Each operation has a named pointcut binding the method's arguments. A
 * Before advice passes a DcsMsg message, built from the license name and the LICENSE type, to the
 * inherited startUserActivity. AspectJ then runs one of two advices: the AfterReturning advice
 * marks the activity successful, or the AfterThrowing advice marks it failed. A single static
 * instance is exposed through aspectOf.
 */
package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.domainconfigurationservice.DcsMsg;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.licensing.License;
import com.valmeto.messages.InfaMessage;
import com.valmeto.products.isp.coreservices.logservice.logserviceclient.audit.AbstractAuditAspect;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class LicenseAuditAspect extends AbstractAuditAspect {
	/**
	 * Created once when the class is initialized. Because aspectOf always returns this object,
	 * every advice call shares one aspect instance, including whatever state the inherited class
	 * keeps between starting and finishing an activity.
	 */
	private static final LicenseAuditAspect INSTANCE = new LicenseAuditAspect();

	/** @return the one instance of this aspect, the one that the woven advice runs on */
	public static LicenseAuditAspect aspectOf() {
		return INSTANCE;
	}

	/**
	 * Matches addLicense calls with a License and a String argument, binding them to license and
	 * destPath. Only the license is used in the message.
	 */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.LicenseConfigurationImpl.addLicense(..)) && args(license, destPath)")
	private void logAddLicenseAudit(License license, String destPath) {
	}

	@Before("logAddLicenseAudit(license, destPath)")
	public void logAddLicenseAuditStart(License license, String destPath)
			throws UserException {

		// A null license throws here, before startUserActivity runs.
		Object[] msgArgs = new Object[] { license.getName(), DomainObjType.LICENSE };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_ADD_OBJECT, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logAddLicenseAudit(license, destPath)")
	public void logAddLicenseAuditSuccess(License license, String destPath) {
		writeUserActivity(true);
	}

	@AfterThrowing("logAddLicenseAudit(license, destPath)")
	public void logAddLicenseAuditFailed(License license, String destPath) {
		writeUserActivity(false);
	}

	/**
	 * Binds the single String argument of removeLicense, which goes straight into the remove
	 * message.
	 */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.LicenseConfigurationImpl.removeLicense(..)) && args(licenseName)")
	private void logRemoveLicenseAudit(String licenseName) {
	}

	@Before("logRemoveLicenseAudit(licenseName)")
	public void logRemoveLicenseAuditStart(String licenseName) throws UserException {
		Object[] msgArgs = new Object[] { licenseName, DomainObjType.LICENSE };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_REMOVE_OBJECT, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logRemoveLicenseAudit(licenseName)")
	public void logRemoveLicenseAuditSuccess(String licenseName) {
		writeUserActivity(true);
	}

	@AfterThrowing("logRemoveLicenseAudit(licenseName)")
	public void logRemoveLicenseAuditFailed(String licenseName) {
		writeUserActivity(false);
	}

	/**
	 * Matches updateLicense only when it takes one License argument.
	 */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.LicenseConfigurationImpl.updateLicense(..)) && args(license)")
	private void logUpdateLicenseAudit(License license) {
	}

	@Before("logUpdateLicenseAudit(license)")
	public void logUpdateLicenseAuditStart(License license) throws UserException {

		Object[] msgArgs = new Object[] { license.getName(), DomainObjType.LICENSE };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_UPDATE_OBJECT, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logUpdateLicenseAudit(license)")
	public void logUpdateLicenseAuditSuccess(License license) {
		writeUserActivity(true);
	}

	@AfterThrowing("logUpdateLicenseAudit(license)")
	public void logUpdateLicenseAuditFailed(License license) {
		writeUserActivity(false);
	}

	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.LicenseConfigurationImpl.moveObj(..)) && args(objName, srcPath, destPath)")
	private void logMoveObjAudit(String objName, String srcPath, String destPath) {
	}

	@Before("logMoveObjAudit(objName, srcPath, destPath)")
	public void logMoveObjAuditStart(String objName, String srcPath, String destPath) throws UserException {

		// As in the other move advices, srcPath is left out. The record holds the license name,
		// its type and the destination only.
		Object[] msgArgs = new Object[] { objName, DomainObjType.LICENSE, destPath };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_MOVE_OBJECT, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logMoveObjAudit(objName, srcPath, destPath)")
	public void logMoveObjAuditSuccess(String objName, String srcPath, String destPath) {
		writeUserActivity(true);
	}

	/**
	 * Runs instead of the success advice when moveObj throws. The exception still propagates after
	 * the failure is recorded.
	 */
	@AfterThrowing("logMoveObjAudit(objName, srcPath, destPath)")
	public void logMoveObjAuditFailed(String objName, String srcPath, String destPath) {
		writeUserActivity(false);
	}
}
