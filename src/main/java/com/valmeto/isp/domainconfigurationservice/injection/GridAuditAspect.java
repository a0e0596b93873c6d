/*
 * Records a user-activity audit entry around the add, remove, update and move operations of
 * GridConfigurationImpl. Each operation has a named pointcut binding the method's arguments. A
 * Before advice builds a DcsMsg activity message from the grid name and the GRID type and passes
 * it to the inherited startUserActivity. AspectJ then runs one of two advices: the AfterReturning
 * advice reports success with writeUserActivity(true), or the AfterThrowing advice reports failure
 * with writeUserActivity(false).
 */
package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.domainconfigurationservice.DcsMsg;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;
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
public class GridAuditAspect extends AbstractAuditAspect {

	/**
	 * Matches only addGrid calls with exactly a Grid and a String argument, bound by name to grid
	 * and destPath in every advice that names this pointcut.
	 */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.GridConfigurationImpl.addGrid(..)) && args(grid, destPath)")
	private void logAddGridAudit(Grid grid,
		String destPath) {
	}

	@Before("logAddGridAudit(grid, destPath)")
	public void logAddGridAuditStart(Grid grid,
		String destPath) throws UserException {

		// The message uses only the grid's name and type. destPath is bound but left out, so the
		// record does not show where the grid was added.
		Object[] msgArgs = new Object[] { grid.getName(), DomainObjType.GRID };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_ADD_OBJECT, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logAddGridAudit(grid, destPath)")
	public void logAddGridAuditSuccess(Grid grid,
		String destPath) {

		writeUserActivity(true);
	}

	/**
	 * Runs instead of the success advice when addGrid throws. The exception still reaches the
	 * caller.
	 */
	@AfterThrowing("logAddGridAudit(grid, destPath)")
	public void logAddGridAuditFailed(Grid grid,
		String destPath) {

		writeUserActivity(false);
	}

	/**
	 * Binds the single String argument of removeGrid, so the remove message names the grid exactly
	 * as the caller passed it.
	 */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.GridConfigurationImpl.removeGrid(..)) && args(gridName)")
	private void logRemoveGridAudit(String gridName) {
	}

	@Before("logRemoveGridAudit(gridName)")
	public void logRemoveGridAuditStart(String gridName) throws UserException {
		Object[] msgArgs = new Object[] { gridName, DomainObjType.GRID };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_REMOVE_OBJECT, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logRemoveGridAudit(gridName)")
	public void logRemoveGridAuditSuccess(String gridName) {

		writeUserActivity(true);
	}

	@AfterThrowing("logRemoveGridAudit(gridName)")
	public void logRemoveGridAuditFailed(String gridName) {

		writeUserActivity(false);
	}

	/**
	 * Matches updateGrid only when it takes one Grid argument. A version with more parameters
	 * would not be audited.
	 */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.GridConfigurationImpl.updateGrid(..)) && args(grid)")
	private void logUpdateGridAudit(Grid grid) {
	}

	@Before("logUpdateGridAudit(grid)")
	public void logUpdateGridAuditStart(Grid grid) throws UserException {
		Object[] msgArgs = new Object[] { grid.getName(), DomainObjType.GRID };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_UPDATE_OBJECT, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logUpdateGridAudit(grid)")
	public void logUpdateGridAuditSuccess(Grid grid) {
		writeUserActivity(true);
	}

	@AfterThrowing("logUpdateGridAudit(grid)")
	public void logUpdateGridAuditFailed(Grid grid) {
		writeUserActivity(false);
	}

	/**
	 * Binds all three moveObj arguments in order to objName, srcPath and destPath.
	 */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.GridConfigurationImpl.moveObj(..)) && args(objName, srcPath, destPath)")
	private void logMoveObjAudit(String objName, String srcPath, String destPath) {
	}

	@Before("logMoveObjAudit(objName, srcPath, destPath)")
	public void logMoveObjAuditStart(String objName, String srcPath, String destPath)
			throws UserException {

		// The generic move template receives the name, type and destination. srcPath is bound but
		// not included, so the record shows where the grid went but not where it came from.
		Object[] msgArgs = new Object[] { objName, DomainObjType.GRID, destPath };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_MOVE_OBJECT, msgArgs);
		startUserActivity(msg);
	}

	@AfterReturning("logMoveObjAudit(objName, srcPath, destPath)")
	public void logMoveObjAuditSuccess(String objName, String srcPath, String destPath) {
		writeUserActivity(true);
	}

	@AfterThrowing("logMoveObjAudit(objName, srcPath, destPath)")
	public void logMoveObjAuditFailed(String objName, String srcPath, String destPath) {
		writeUserActivity(false);
	}

	/** Marks the method that adds a grid. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface AddGridAudit {
	}

	/** Marks the method that removes a grid. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface RemoveGridAudit {
	}

	/** Marks the method that updates a grid. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface UpdateGridAudit {
	}

	/** Marks the method that moves a grid. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface MoveGridAudit {
	}
}
